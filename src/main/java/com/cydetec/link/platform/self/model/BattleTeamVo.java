/*
 * Describes one team member; teamLeader holds TEAM_LEADER (0) or TEAM_MEMBER (1).
 */
package com.cydetec.link.platform.self.model;

public class BattleTeamVo {

    public final static int TEAM_MEMBER = 1;
    public final static int TEAM_LEADER = 0;

    public String name;
    public String avatar;
    public int teamLeader;
    public String id;
    public String mobile;
    public boolean self;
}
