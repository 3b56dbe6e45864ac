// Stand-in for Realm: base class of stored models.
package io.realm;

public abstract class RealmObject {
}
