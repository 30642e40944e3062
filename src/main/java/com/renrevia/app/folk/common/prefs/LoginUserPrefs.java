/*
 * Declares the keys of one preferences file, each with the default it reads as until something is
 * saved. Every method name is a key, and the generated class exposes each one as a field with get
 * and put. UNIQUE scope gives one file shared by the whole app rather than one per activity, so
 * every screen reads the same values. Types differ from key to key (int, long, float, string,
 * boolean), and a value has to be written with the type its key declares here.
 */
package com.renrevia.app.folk.common.prefs;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultFloat;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * The signed-in user, saved by UserManager.saveUser; AndroidAnnotations generates LoginUserPrefs_.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface LoginUserPrefs {

    @DefaultString("")
    String sessionId();

    @DefaultLong(0)
    long groupId();

    @DefaultString("")
    String account();

    @DefaultString("")
    String password();

    @DefaultLong(0)
    long id();

    @DefaultString("")
    String icon();

    @DefaultString("")
    String position();

    @DefaultInt(0)
    int gender();

    @DefaultString("")
    String name();

    @DefaultString("")
    String thirdParty();

    @DefaultString("")
    String thirdPwd();

    @DefaultString("")
    String cellPhone();

    @DefaultInt(0)
    int complete();

    @DefaultInt(0)
    int type();

    @DefaultInt(0)
    int isLeader();

    @DefaultInt(0)
    int capable();

    @DefaultInt(0)
    int certified();

    @DefaultInt(0)
    int groupsChecked();

    @DefaultString("")
    String address();

    /**
     * Region and user coordinates are kept as strings, so code that needs numbers has to parse
     * them first.
     */
    @DefaultString("")
    String regionLatitude();

    @DefaultString("")
    String regionLongitude();

    @DefaultString("")
    String regionFather();

    @DefaultInt(0)
    int regionFatherId();

    @DefaultString("")
    String regionCounty();

    @DefaultLong(0)
    long regionCountyId();

    @DefaultLong(0)
    long regionId();

    @DefaultInt(0)
    int touristRegion();

    @DefaultInt(0)
    int taskPermission();

    @DefaultInt(0)
    int noticePermission();

    @DefaultString("")
    String notifyAccount();

    @DefaultString("")
    String longitude();

    @DefaultString("")
    String latitude();

    /**
     * Defaults to -1 rather than 0, so a value that was never saved can be told apart from a saved
     * 0.
     */
    @DefaultFloat(-1f)
    float tier();

    @DefaultString("")
    String alias();

    @DefaultLong(0)
    long confimTime();

    @DefaultString("")
    String pushToken();

    @DefaultInt(0)
    int access();

    @DefaultString("")
    String workbenchURL();

    @DefaultInt(0)
    int groupCreate();

    @DefaultLong(0)
    long rescueId();

    @DefaultString("")
    String language();

    /**
     * The only boolean key; it reads false until a value is saved.
     */
    @DefaultBoolean(false)
    boolean isBindAlipayQrcode();
}
