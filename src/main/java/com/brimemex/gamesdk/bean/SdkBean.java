/*
 * Plain data holder that mirrors the config JSON: one group of six achievement lists, keyed by
 * trigger, and one leaderboard id. Fields are private with getters only, and nothing in these
 * classes assigns them. Any list or group that is missing from the data stays null, so callers
 * must check before they pass a list to the unlock loops.
 */
package com.brimemex.gamesdk.bean;

import java.util.List;

/**
 * raw/game_service_data.json 的内容：各类成就的列表和排行榜id。
 */
public class SdkBean {

    private Achievement achievement;
    private LeaderBoard leaderBoard;

    public Achievement getAchievement() {
        return achievement;
    }

    public LeaderBoard getLeaderBoard() {
        return leaderBoard;
    }

    /**
     * Each list holds the items for one trigger kind. A list can be empty or null independently of
     * the others.
     */
    public static class Achievement {
        private List<AchievementItem> levelList;
        private List<AchievementItem> vipList;
        private List<AchievementItem> specialList;
        private List<AchievementItem> chargeList;
        private List<AchievementItem> shareList;
        private List<AchievementItem> inviteList;

        public List<AchievementItem> getLevelList() {
            return levelList;
        }

        public List<AchievementItem> getVipList() {
            return vipList;
        }

        public List<AchievementItem> getSpecialList() {
            return specialList;
        }

        public List<AchievementItem> getChargeList() {
            return chargeList;
        }

        public List<AchievementItem> getShareList() {
            return shareList;
        }

        public List<AchievementItem> getInviteList() {
            return inviteList;
        }
    }

    /**
     * 一个成就：achievementId 是 google play 后台的成就id，value 是达成所需的数值
     * （等级、vip等级、次数或充值金额）。
     */
    public static class AchievementItem {
        private String achievementId;
        /**
         * Stored as float so that whole counts (levels, shares) and money amounts share one field.
         * AchievementsUtil compares it with >= against the reached number.
         */
        private float value;

        public String getAchievementId() {
            return achievementId;
        }

        public float getValue() {
            return value;
        }
    }

    /**
     * Wraps the single leaderboard id named by the config, which is passed as-is to score
     * submission.
     */
    public static class LeaderBoard {
        private String leaderBoardId;

        public String getLeaderBoardId() {
            return leaderBoardId;
        }
    }
}
