// Stand-in for the accessor interface Realm generates for com.calrabex.dao.UserDao.
package io.realm;

public interface UserDaoRealmProxyInterface {
    String realmGet$key();

    void realmSet$key(String value);

    String realmGet$phone();

    void realmSet$phone(String value);

    int realmGet$userid();

    void realmSet$userid(int value);

    String realmGet$username();

    void realmSet$username(String value);
}
