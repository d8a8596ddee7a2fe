/*
 * Snapshot of the player's role that the game submits at key moments, tagged by dataType.
 * SQUnionSdk.submitRoleInfo overwrites dataType just before passing the object on, so one instance
 * can be reused across events. Profession, create time, level-up time and extend can be set but
 * have no getter in this class.
 */
package com.dratalix.union.open.bean;

/**
 * 角色信息，dataType: 1创建 2进入游戏 3升级 4退出
 */
public class RoleInfo {

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * vip and roleBalance are strings, so numeric values travel as text.
     */
    private String vip;
    private String roleProfession;
    private String roleBalance;
    /**
     * Both times are longs that stay 0 when not set; this class does not fix their unit.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String extend;
    /**
     * Uses the codes from the class comment, 1 create, 2 enter game, 3 level up, 4 exit; 0 means
     * it was never set.
     */
    private int dataType;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleProfession(String roleProfession) {
        this.roleProfession = roleProfession;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
