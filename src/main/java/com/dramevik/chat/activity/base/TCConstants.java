/*
 * Holds five port numbers, each fixed when the class loads by choosing one of two values according
 * to App.isDebug.
 */
package com.dramevik.chat.activity.base;

import com.dramevik.chat.application.App;

public class TCConstants {
    public static final int debugPortA = App.isDebug ? 5439 : 5414;
    public static final int debugPortB = App.isDebug ? 5445 : 5449;
    public static final int releasePortC = !App.isDebug ? 5449 : 5445;
    public static final int debugPortD =  App.isDebug ? 5451 : 5450;
    public static final int debugPortE =  App.isDebug ? 5459 : 5458;
}
