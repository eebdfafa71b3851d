/*
 * Base for request builders that react to their lifecycle owner's destruction: on ON_DESTROY the
 * event is forwarded to the subject for subscribers, then the builder unregisters itself from the
 * owner.
 */
package com.quararen.renovace2.request;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.util.Log;

import io.reactivex.subjects.PublishSubject;

public abstract class RequestBuilder<B extends RequestBuilder> implements LifecycleObserver {

    private LifecycleOwner lifecycleOwner;
    private PublishSubject<Lifecycle.Event> eventSubject;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(){
        Log.e("Renovace","OnLifecycleEvent  ON_DESTROY");
        if(eventSubject!= null){
            eventSubject.onNext(Lifecycle.Event.ON_DESTROY);
        }
        if(lifecycleOwner!= null){
            // Detaching after forwarding the event stops further lifecycle callbacks to this
            // builder.
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
        cleanup();
    }
    @Deprecated
    private void cleanup(){

    }

}
