// Stand-in for Realm's generated-proxy interface. This stand-in keeps plain model objects and
// makes no proxies, so nothing implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
