/*
 * Keeps the signed-in user's state. saveUser writes a login response into LoginUserPrefs_,
 * rebuilds a static module-to-permission map through updateUserPermissions, stores the task and
 * notice values read back from that map, and then copies name, icon and id into BesafeApplication
 * static fields. The permission getters only see what the last updateUserPermissions call stored,
 * and the map is shared by all callers. saveAlias sets a push alias on Xiaomi devices only. The
 * instance from getInstance holds no state, since every other member is static.
 */
package com.renrevia.app.folk.common.bean.user;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.bean.LoginBean;
import com.renrevia.app.folk.common.net.result.LoginResult;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;
import com.renrevia.app.folk.common.push.mi.MiPushUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManager {
    private static final String TAG = UserManager.class.getSimpleName();

    public static UserManager mInstance = null;

    private UserManager(){

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static UserManager getInstance(){
        if(mInstance == null){
            synchronized (UserManager.class){
                if(mInstance == null){
                    mInstance = new UserManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 权限字段
     */
    private static final String[] MODULES = {"task", "notice"};

    /**
     * 存储用户权限的对应关系
     */
    private static Map<String, Integer> mPermissionMap = new HashMap<>();

    /**
     * The map is cleared first, so a null broker, an adminId of 0, or a null or empty permission
     * list leaves it empty and every permission lookup then returns 0.
     */
    public static void updateUserPermissions(Broker broker) {
        mPermissionMap.clear();
        if(broker != null){
            int adminId = broker.getAdminId();
            if(adminId != 0){
                // 解析权限
                List<Broker.UserPermission> permissions = broker.getPermissions();
                if(permissions != null && permissions.size() > 0){
                    Broker.UserPermission userPermission;
                    for(int i=0; i<permissions.size(); i++){
                        userPermission = permissions.get(i);
                        // Entries with an empty entity are skipped. A later entry with the same
                        // entity replaces an earlier one through HashMap.put.
                        int permission = userPermission.getAll();

                        String module = userPermission.getEntity();
                        if (TextUtils.isEmpty(module)) {
                            continue;
                        }
                        mPermissionMap.put(module, permission);
                    }
                }
            }
        }
    }

    /**
     * 获取指定模块的权限
     * @param moduleName 权限类型，如：notice
     * @return 权限值，0 表示无权限
     */
    private static int getUserPermission(String moduleName) {
        // An empty module name or a module missing from the map gives 0. Values stored come from
        // an int, so the unboxing below never meets null.
        int permission = 0;
        if(!TextUtils.isEmpty(moduleName)) {
            if(mPermissionMap.containsKey(moduleName)) {
                permission = mPermissionMap.get(moduleName);
            }
        }
        return permission;
    }

    /**
     * MODULES index 0 is "task" and index 1 is "notice". Reordering MODULES changes which
     * permission each getter returns.
     */
    public static int getTaskCreatePermission() {
        return getUserPermission(MODULES[0]);
    }
    public static int getNoticeCreatePermission() {
        return getUserPermission(MODULES[1]);
    }

    /**
     * Nothing is written unless both prefs and bean are non-null. The password argument is never
     * stored.
     */
    public static void saveUser(LoginUserPrefs_ prefs, LoginBean bean, String account, String password){
        if(bean != null && prefs != null){
            //会话sessionId
            prefs.sessionId().put(bean.getSessionId());
            //用户所属的群组的id
            prefs.groupId().put(bean.getGroupId());

            Log.e(TAG, "saveUser#sessionId saved");
            // This account value is overwritten below by the login user's own account whenever
            // loginUserBean is present.
            prefs.account().put(account);
            // 密码不落地保存, 清掉旧版本留下的明文
            prefs.password().remove();

            //用户信息
            LoginBean.LoginUserBean loginUserBean = bean.getLoginUser();
            if(loginUserBean != null){
                prefs.id().put(loginUserBean.getId());
                prefs.icon().put(loginUserBean.getIcon());
                prefs.position().put(loginUserBean.getPosition());
                prefs.gender().put(loginUserBean.getGender());
                prefs.account().put(loginUserBean.getAccount());
                prefs.name().put(loginUserBean.getName());
                prefs.thirdParty().put(loginUserBean.getThirdParty());
                prefs.cellPhone().put(loginUserBean.getCellPhone());
                prefs.complete().put(loginUserBean.getComplete());
                prefs.type().put(loginUserBean.getType());
                prefs.isLeader().put(loginUserBean.getIsLeader());
                prefs.capable().put(loginUserBean.getCapable());
                prefs.certified().put(loginUserBean.getCertified());
                prefs.groupsChecked().put(loginUserBean.getGroupsChecked());
                prefs.address().put(loginUserBean.getAddress());
            }

            //区域的经纬度
            String latitude = "";
            // Both default to empty strings, so a response without a region overwrites any stored
            // region coordinates with empty values.
            String longitude = "";
            LoginBean.RegionBean regionBean = bean.getRegion();
            if(regionBean != null){
                latitude = regionBean.getLatitude();
                longitude = regionBean.getLongitude();
            }
            prefs.regionLatitude().put(latitude);
            prefs.regionLongitude().put(longitude);
            prefs.regionFather().put(bean.getRegionFather());
            prefs.regionFatherId().put(bean.getRegionFatherId());
            prefs.regionCounty().put(bean.getRegionCounty());
            prefs.regionCountyId().put(bean.getRegionCountyId());
            prefs.touristRegion().put(bean.getTouristRegion());

            // 处理权限信息
            updateUserPermissions(bean.getBroker());
            prefs.taskPermission().put(getTaskCreatePermission());
            prefs.noticePermission().put(getNoticeCreatePermission());

            //第三方推送的相关参数
            LoginBean.ConfigBean configBean = bean.getConfig();
            if(configBean != null){
                prefs.notifyAccount().put(configBean.getNotifyAccount());
            }

            //长度为0说明用户没定位
            if(prefs.longitude().get().length() == 0 && bean.getRegion() != null){
                prefs.longitude().put(bean.getRegion().getLongitude());
                prefs.latitude().put(bean.getRegion().getLatitude());
                prefs.tier().put((float) bean.getRegion().getTier());
                prefs.alias().put(bean.getRegion().getAlias());
            }else{
                prefs.tier().put(-1f);
            }

            prefs.confimTime().put(System.currentTimeMillis());

            // The values are read back from prefs after the writes, so these static fields match
            // what was just stored, including the account-independent name and icon.
            BesafeApplication.currentUserNick = prefs.name().get();
            BesafeApplication.currentUserIconUrl = prefs.icon().get();
            BesafeApplication.currentUserMyAppId = prefs.id().get();
        }
    }

    //登录成功后设置别名
    public static void saveAlias(Context context, LoginResult loginResult){
        LoginBean bean = loginResult.getData();
        if(bean != null){
            LoginBean.LoginUserBean loginUserBean = bean.getLoginUser();
            if(loginUserBean != null){
                String brand = Build.BRAND;
                if("HUAWEI".equalsIgnoreCase(brand)){            //如果是华为的手机，不设置别名
                }else if("Xiaomi".equalsIgnoreCase(brand)){     //如果是小米手机
                    MiPushUtils.setAlias(context.getApplicationContext(),loginUserBean.getThirdParty(),null);
                }
            }
        }
    }

}
