// Stand-in for the AIDL-generated keep-alive interface com.service.demo.StrongService (one service starts or stops its partner).
package com.service.demo;

import android.os.Binder;
import android.os.RemoteException;

public interface StrongService {
    void startPartnerService() throws RemoteException;

    void stopPartnerService() throws RemoteException;

    abstract class Stub extends Binder implements StrongService {
    }
}
