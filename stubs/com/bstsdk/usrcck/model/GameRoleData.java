/*
 * Stand-in for the YinFeng channel SDK's role data: the fields the channel code sets.
 */
package com.bstsdk.usrcck.model;

public class GameRoleData {

    private String eventName;
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleId;
    private String roleLevel;
    private String vipLevel;
    private String roleBalance;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    @Override
    public String toString() {
        return "GameRoleData{eventName=" + eventName + ", serverId=" + serverId + ", serverName=" + serverName + ", roleName=" + roleName + ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", vipLevel=" + vipLevel + ", roleBalance=" + roleBalance + "}";
    }
}
