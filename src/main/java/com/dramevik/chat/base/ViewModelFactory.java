/*
 * Builds view models for a ViewModelProvider and passes the Application and an optional Bundle to
 * any view model with a public (Application, Bundle) constructor. Any class without one goes to
 * the inherited AndroidViewModelFactory.create, so plain and AndroidViewModel subclasses still
 * work.
 */
package com.dramevik.chat.base;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Creates view models through an (Application, Bundle) constructor, falling back to the default factory.
 */

public class ViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    /**
     * Passed unchanged to every view model built through the two-argument constructor; may be
     * null.
     */
    private Bundle args = null;
    private Application application;

    public ViewModelFactory(@NonNull Application application, @Nullable Bundle args) {
        super(application);
        this.application = application;
        this.args = args;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {

            // getConstructor finds only public constructors, so a non-public (Application, Bundle)
            // constructor takes the superclass path through NoSuchMethodException.
            Constructor<T> constructor = modelClass.getConstructor(Application.class, Bundle.class);

            return constructor.newInstance(application, args);
        } catch (NoSuchMethodException e) {
            return super.create(modelClass);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the view model's own constructor arrives wrapped here and
            // is rethrown with the cause kept.
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
