/*
 * Snapshot of the player's role, passed to pay, enterGame, createNewRole and roleLevelUp. Every
 * field is a String, including level, VIP, balance, fight value and both times, so callers convert
 * values before filling it. Each of the thirteen fields can be set directly or through a setter
 * named after it, and toString lists them all for logging.
 */
package com.mz.libcommon.model;

/**
 * 描述：游戏角色信息
 */
public class RoleInfo {
    public String server_id;
    public String server_name;
    public String role_id;
    public String role_name;
    public String role_level;
    /**
     * Creation and level-up times are kept as text; no format is imposed or checked here.
     */
    public String role_createtime;
    public String role_leveltime;
    public String role_gender;
    public String role_vip;
    public String role_balance;
    public String role_fightvalue;
    public String role_profession;
    public String role_partyname;

    /**
     * Setters only assign: nothing is validated or trimmed, so null and empty strings pass through
     * unchanged.
     */
    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setRole_createtime(String role_createtime) {
        this.role_createtime = role_createtime;
    }

    public void setRole_leveltime(String role_leveltime) {
        this.role_leveltime = role_leveltime;
    }

    public void setRole_gender(String role_gender) {
        this.role_gender = role_gender;
    }

    public void setRole_vip(String role_vip) {
        this.role_vip = role_vip;
    }

    public void setRole_balance(String role_balance) {
        this.role_balance = role_balance;
    }

    public void setRole_fightvalue(String role_fightvalue) {
        this.role_fightvalue = role_fightvalue;
    }

    public void setRole_profession(String role_profession) {
        this.role_profession = role_profession;
    }

    public void setRole_partyname(String role_partyname) {
        this.role_partyname = role_partyname;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null, for example role_vip='null', because concatenating
        // a null String yields "null".
        return "RoleInfo{server_id='" + server_id
                + "', server_name='" + server_name
                + "', role_id='" + role_id
                + "', role_name='" + role_name
                + "', role_level='" + role_level
                + "', role_createtime='" + role_createtime
                + "', role_leveltime='" + role_leveltime
                + "', role_gender='" + role_gender
                + "', role_vip='" + role_vip
                + "', role_balance='" + role_balance
                + "', role_fightvalue='" + role_fightvalue
                + "', role_profession='" + role_profession
                + "', role_partyname='" + role_partyname
                + "'}";
    }
}
