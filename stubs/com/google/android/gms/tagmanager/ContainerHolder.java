// Stand-in for Google Tag Manager's container holder: it holds the default container only.
package com.google.android.gms.tagmanager;

public class ContainerHolder {
    private final Container container;

    ContainerHolder(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }
}
