public class GameConstants {
    /**
     * Eight score thresholds in falling order. Each reward table below also has eight rows, so the same index
     * can address both.
     */
    public static final int[] REWARD_SCORES = { 10000, 7500, 6000, 5000, 4000,
        2500, 1500, 1000 };

    /**
     * Row lengths run 4,4,3,3,3,2,2,1. REWARD_ITEM_TYPES uses the same shape, so a row and
     * column here pair with the same row and column there.
     */
    public static final int[][] REWARD_ICON_SPRITES =
        { { 174, 75, 44, 43 }, { 174, 75, 44, 43 },
          { 174, 44, 43 },     { 74, 75, 44 },
          { 39, 74, 75 },      { 39, 74 },
          { 38, 39 },          { 38 } };
    public static final int[][] REWARD_ITEM_TYPES =
        { { 84, 82, 80, 78 }, { 84, 82, 79, 78 },
          { 84, 79, 78 },     { 81, 82, 79 },
          { 73, 81, 82 },     { 73, 81 },
          { 75, 73 },         { 75 } };
    public static final int[] ITEM_BRICK_TYPES = new int[] { 78, 79, 82, 83,
                                                71, 84 };
    public static final int[][] HELP_ITEM_SPRITES =
        {
            { 38, 39, 74,  161, 75, 43, 44 },
            { 171, 174, 42, 41, 40, 46, 45 }
        };
    public static final String[] MAIN_MENU_LABELS =
        { "开始", "设置", "帮助", "关于", "退出" };
    public static final String[] YES_NO_LABELS = { "是", "否" };

    // options menu text
    public static final String[] SETTINGS_LABELS = { "音乐", "清除成绩" };
    public static final String[] HELP_CHOICE_LABELS = { "控制", "道具显示" };
    /**
     * Two rows of seven labels each, laid out as a 2x7 grid.
     */
    public static final String[][] ITEM_LABELS = {
        { "加长", "加速", "砖减速", "增加能量",
          "磁石", "保护线", "超级球一" },
        { "超级球二", "加命", "激光", "多球",
          "减短", "冻结", "控制反向" } };
    public static final String[] ON_OFF_LABELS = { "开", "关" };

    // in-game menu
    public static final String[] GAME_MENU_LABELS =
        { "返回游戏", "音乐", "主菜单", "退出游戏" };

    // progress string
    public static final String[] LEVEL_LABELS = { "等级   ",
                                           "完成" };
    // end of game stats screen
    public static final String[] STATS_LABELS =
        { "统计", "清除率", "集中率",
          "攻击效率", "发现道具", "成绩", "新的记录!" };
    public static final String[] ABOUT_LABELS =
        { "弹珠达人", "版本 1.0.0", "客服电话:",
          "12345678", "客服邮箱:", "help@gamesup",
          "port.example" };
}
