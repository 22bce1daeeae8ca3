/*
 * Creates the in-app purchase handler only when the content-handler API class is present, loading
 * IAPHandler by name so its payment imports are resolved only then. Constructing it also runs the
 * handler's manager setup and stored purchase check, and any failure is reported as
 * ClassNotFoundException.
 */
package com.taltavik.platform.iap;

abstract public class IAPProvider {

    public abstract void buyGame();
    public abstract void  buyCoinPack(int packNumber);

    public static IAPProvider getProvider() throws ClassNotFoundException {

        IAPProvider provider = null;

        try {
            Class.forName("javax.microedition.content.RequestListener");
            Class c = Class.forName("com.taltavik.platform.iap.IAPHandler");
            provider = (IAPProvider) c.newInstance();
            return provider;
        } catch (Exception e) {
            throw new ClassNotFoundException("No IAP");
        }

    }
}
