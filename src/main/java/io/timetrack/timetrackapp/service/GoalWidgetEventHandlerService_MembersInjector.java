/*
 * Sets the goals widget service's context field from its provider. injectMembers asks the provider
 * each time it runs, and injectCtx writes the protected field directly from this package.
 */
package io.timetrack.timetrackapp.service;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoalWidgetEventHandlerService_MembersInjector implements MembersInjector<GoalWidgetEventHandlerService> {
    private final Provider<Context> ctxProvider;

    public GoalWidgetEventHandlerService_MembersInjector(Provider<Context> ctxProvider) {
        this.ctxProvider = ctxProvider;
    }

    @Override
    public void injectMembers(GoalWidgetEventHandlerService instance) {
        injectCtx(instance, ctxProvider.get());
    }

    public static void injectCtx(GoalWidgetEventHandlerService instance, Context ctx) {
        instance.ctx = ctx;
    }
}
