package com.meta.router;

import host.HostApp;

/**
 * Stand-in for the host app's module registry, which the SDK reaches by reflection inside the host:
 * INSTANCE.get(module interface) hands out the host's home, login and play modules (host.HostApp does their work).
 */
public final class ModulesMgr {

    public static final ModulesMgr INSTANCE = new ModulesMgr();

    public Object get(Class<?> module) {
        return HostApp.module(module);
    }
}
