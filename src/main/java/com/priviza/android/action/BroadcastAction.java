package com.priviza.android.action;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends an in-process broadcast through LocalBroadcastManager, so only receivers in this app get
 * it.
 */
public class BroadcastAction implements Action, Initializable
    {
    public Intent action;

    @Override
    public void onAction(Event inEvent)
        {
        LocalBroadcastManager.getInstance(inEvent.getActivity()).sendBroadcast(action);
        }

    @Override
    public void onInitialize(String inUri)
        {
        action = new Intent(inUri.split("broadcast://")[1]);
        }
    }
