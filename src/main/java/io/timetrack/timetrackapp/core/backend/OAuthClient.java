/*
 * Subclass of OkHttpClient whose constructor takes a user manager, an authorization client and an
 * event bus; the shown body keeps none of them, so its setup comes from the implicit no-argument
 * OkHttpClient constructor.
 */
package io.timetrack.timetrackapp.core.backend;

import io.timetrack.timetrackapp.core.managers.UserManager;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.LoggerFactory;

/**
 * Offers interface for making authenticated calls to the TimeTrack backend.
 */
public class OAuthClient extends OkHttpClient {

    private static final org.slf4j.Logger logger = LoggerFactory.getLogger(OAuthClient.class);

    public OAuthClient(
            UserManager userManager,
            AuthorizationClient authorizationClient,
            EventBus bus) {

    }

}
