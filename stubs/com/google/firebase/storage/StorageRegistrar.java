// Stand-in for Firebase Storage's registrar: buildComponent() builds the storage component, here one holding the container's app.
package com.google.firebase.storage;

import common.ComponentContainer;

import platform.AppInstance;

public final class StorageRegistrar {
    public AppInstance app;

    public static Object buildComponent(StorageRegistrar registrar, ComponentContainer container) {
        StorageRegistrar component = new StorageRegistrar();
        component.app = (AppInstance) container.get(AppInstance.class);
        return component;
    }
}
