/*
 * Sets the service's injected context from a provider. injectMembers takes a value from the
 * provider each time it runs, and injectCtx writes the protected field directly, which works from
 * this same package.
 */
package io.timetrack.timetrackapp.service;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivitiesWidgetEventHandlerService_MembersInjector implements MembersInjector<ActivitiesWidgetEventHandlerService> {
    private final Provider<Context> ctxProvider;

    public ActivitiesWidgetEventHandlerService_MembersInjector(Provider<Context> ctxProvider) {
        this.ctxProvider = ctxProvider;
    }

    @Override
    public void injectMembers(ActivitiesWidgetEventHandlerService instance) {
        injectCtx(instance, ctxProvider.get());
    }

    public static void injectCtx(ActivitiesWidgetEventHandlerService instance, Context ctx) {
        instance.ctx = ctx;
    }
}
