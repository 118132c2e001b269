/*
 * The role report passed to DwSuperPlatform.reportGameData, where mAction chooses the analytics
 * event. All three public factories go through create, so each one sets every field and only the
 * action differs.
 */
package com.duowan.supersdk.entity;

/**
 * A game's role data as the game reports it. The factories name the moment of the report.
 */
public class SdkGameDataInfo {
    /**
     * Action codes that reportGameData compares; any value outside 1 to 3 tracks no event.
     */
    public static final int ENTRY_SERVER = 1;
    public static final int CREATE_ROLE = 2;
    public static final int ROLE_UPDATE = 3;

    public int mAction;
    public String mRoleId;
    public String mRoleName;
    /**
     * A string, passed unchanged with the enter-server and level-up events.
     */
    public String mRoleLevel;
    public String mServerId;
    public String mServerName;

    private static SdkGameDataInfo create(int action, String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        SdkGameDataInfo info = new SdkGameDataInfo();
        info.mAction = action;
        info.mRoleId = roleId;
        info.mRoleName = roleName;
        info.mRoleLevel = roleLevel;
        info.mServerId = serverId;
        info.mServerName = serverName;
        return info;
    }

    public static SdkGameDataInfo gameDataInfo_EntryServer(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        return create(ENTRY_SERVER, roleId, roleName, roleLevel, serverId, serverName);
    }

    public static SdkGameDataInfo gameDataInfo_CreateRole(String roleId, String roleName, String serverId, String serverName) {
        // A new role has no level yet, so mRoleLevel is null.
        return create(CREATE_ROLE, roleId, roleName, null, serverId, serverName);
    }

    public static SdkGameDataInfo gameDataInfo_RoleUpdate(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        return create(ROLE_UPDATE, roleId, roleName, roleLevel, serverId, serverName);
    }
}
