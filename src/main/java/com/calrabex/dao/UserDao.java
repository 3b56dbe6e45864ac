/*
 * Stores user profiles in the default Realm and converts them to the UserInfo bean. save upserts
 * by userid and deleteUser clears all rows, each in an asynchronous transaction. queryUser reads
 * synchronously and copies the first row into a UserInfo before its Realm closes, so callers get a
 * plain bean rather than a managed object.
 */
package com.calrabex.dao;

import com.calrabex.bean.UserInfo;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.UserDaoRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class UserDao extends RealmObject implements UserDaoRealmProxyInterface {

    /**
     * Primary key, so there is at most one row per userid, which lets save update a row in place.
     */
    @PrimaryKey
    private int userid;

    private String key;
    private String phone;
    private String username;

    public UserDao() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static void save(final UserInfo userInfo) {
        Realm defaultRealm = Realm.getDefaultInstance();
        defaultRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // createObject fails when the primary key already exists, so the row is looked up
                // first and reused if found.
                UserDao userDao = realm.where(UserDao.class).equalTo("userid", userInfo.getUserid()).findFirst();
                if (userDao == null) {
                    // The key value must be supplied at creation, because a managed row's primary
                    // key cannot be changed afterwards.
                    userDao = realm.createObject(UserDao.class, userInfo.getUserid());
                }
                // For example, a second save for userid 7 overwrites that row's username, phone
                // and key and leaves the userid unchanged.
                userDao.realmSet$username(userInfo.getUsername());
                userDao.realmSet$phone(userInfo.getPhone());
                userDao.realmSet$key(userInfo.getKey());
            }
        });
        defaultRealm.close();
    }

    public static UserInfo queryUser() {
        Realm defaultRealm = Realm.getDefaultInstance();
        try {
            // No filter is applied, so this is the first stored row, or null when the table is
            // empty.
            UserDao userDao = defaultRealm.where(UserDao.class).findFirst();
            if (userDao != null) {
                // Copied into a plain bean because managed objects become invalid once the finally
                // block closes the Realm.
                return castDaoToBean(userDao);
            } else {
                return null;
            }
        } finally {
            defaultRealm.close();
        }
    }

    private static UserInfo castDaoToBean(UserDao daoInfo) {
        // The argument order username, userid, key, phone must match UserInfo's constructor.
        UserInfo userInfo = new UserInfo(daoInfo.realmGet$username(), daoInfo.realmGet$userid(),
                daoInfo.realmGet$key(), daoInfo.realmGet$phone());
        return userInfo;
    }

    public static void deleteUser() {
        Realm defaultRealm = Realm.getDefaultInstance();
        defaultRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Removes every UserDao row, not only the row for one userid.
                realm.delete(UserDao.class);
            }
        });
        defaultRealm.close();
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public int realmGet$userid() {
        return userid;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$userid(int userid) {
        this.userid = userid;
    }

    @Override
    public void realmSet$username(String username) {
        this.username = username;
    }

}
