/*
 * Wraps a list of HandlerItem entries, which stays null until setHandler is called.
 */
package com.selmeria.idealOA.oaAgreement.entity;

import java.util.List;

public class HandlersItem {

    public List<HandlerItem> getHandler() {
        return handler;
    }

    public void setHandler(List<HandlerItem> handler) {
        this.handler = handler;
    }

    private List<HandlerItem> handler;
}
