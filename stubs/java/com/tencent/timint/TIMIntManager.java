// Stand-in for Tencent IM v4: com.tencent.timint.TIMIntManager (the stand-in writes no log).
package com.tencent.timint;

import java.io.File;

public class TIMIntManager {
    private static final TIMIntManager instance = new TIMIntManager();

    public static TIMIntManager getInstance() {
        return instance;
    }

    public String getLogPath() {
        return System.getProperty("java.io.tmpdir") + File.separator + "imsdklogs" + File.separator;
    }
}
