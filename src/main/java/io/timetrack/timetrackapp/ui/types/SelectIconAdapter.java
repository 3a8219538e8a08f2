/*
 * Supplies a RecyclerView with a grid of selectable icons of one kind at a time and narrows them
 * by typed keywords. The current IconType decides how update fills icons: generated names for FREE
 * and PREMIUM, or image bytes taken from stored types for CUSTOM. filteredIcons then holds the
 * subset actually shown. getFilter matches the query as a prefix of the keywords in queryToIcon,
 * which the constructor builds once, and publishes the matching icons back into filteredIcons.
 * Each bound view holder draws its icon and reports a tap to the SelectIconClickListener given at
 * construction.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.ImmutableSets;

/**
 * Implements Filterable so a search field can drive it through getFilter; item count and binding
 * read filteredIcons, never icons, so only the current filter result is displayed.
 */
public class SelectIconAdapter extends RecyclerView.Adapter<SelectIconAdapter.SelectIconViewHolder> implements Filterable {

    /**
     * Refers to a built-in image by name; the name is handed to ImageUtils.getTypeImage when bound
     * and is also the string that keyword matching compares against.
     */
    public static class ApplicationIcon implements Icon {

        private final String iconName;

        public ApplicationIcon(String iconName) {
            this.iconName = iconName;
        }

        public String getIconName() {
            return iconName;
        }
    }

    /**
     * Marker with no methods; the adapter tells ApplicationIcon and CustomIcon apart with
     * instanceof, and setup casts any icon that is not an ApplicationIcon to CustomIcon.
     */
    public interface Icon {

    }

    /**
     * Holds raw image bytes taken from a stored Type; they are decoded by ImageUtils.getDrawable
     * when bound, and the filter keeps these icons whatever the query.
     */
    public static class CustomIcon implements Icon {

        /**
         * Kept as the very array the caller passed; neither the constructor nor getData makes a
         * copy.
         */
        private final byte[] data;

        public CustomIcon(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }
    }

    /**
     * Chooses which init method update runs; FREE is the starting value of iconType and also the
     * branch taken by default.
     */
    public enum IconType {
        FREE,
        PREMIUM,
        CUSTOM,
    }

    /**
     * Called from the view holder's click handler with the icon most recently bound to that
     * holder.
     */
    public interface SelectIconClickListener {

        void onSelectIcon(Icon icon);

    }

    private final Context context;
    private final SelectIconClickListener listener;

    /**
     * Used only by initCustomIcons, to list the stored types.
     */
    private final TypeManager typeManager;

    /**
     * Full set of icons for the current iconType, rebuilt by update; the filter works on a copy of
     * it.
     */
    private final List<Icon> icons;
    /**
     * Icons actually displayed; update replaces it with all of icons and publishResults replaces
     * it with a filter result.
     */
    private final List<Icon> filteredIcons;

    /**
     * Maps a lowercase search keyword to the icon names it should reveal; filled once by
     * initQueryToIcon and only read afterwards, including from the filter's worker thread.
     */
    private final Map<String, Set<String>> queryToIcon = new HashMap<>();
    private IconType iconType = IconType.FREE;

    public SelectIconAdapter(Context context, TypeManager typeManager, SelectIconClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.typeManager = typeManager;

        this.icons = new ArrayList<>();
        this.filteredIcons = new ArrayList<>();

        // update fills icons and filteredIcons for the starting FREE type, so the grid has content
        // from construction; queryToIcon is needed only once a query is typed.
        update();
        initQueryToIcon();
    }

    private void initCustomIcons() {
        // Sorting by name fixes the order of custom icons in the grid; types.sort reorders the
        // list that findAll returned.
        List<Type> types = typeManager.findAll();
        types.sort(Comparator.comparing(Type::getName));

        for (Type type : types) {
            // Types with null or empty image data are skipped, so a type without a custom picture
            // adds nothing; two types with identical bytes still give two separate entries.
            if (type.getCustomImageData() != null && type.getCustomImageData().length > 0) {
                icons.add(new CustomIcon(type.getCustomImageData()));
            }
        }
    }

    /**
     * Builds 847 named icons in eleven prefix groups, in loop order; each loop adds one name per
     * index from 1 up to its bound, for example ico_1 through ico_14.
     */
    private void initFreeIcons() {
        String iconName;

        for (int i = 1; i <= 14; i++) {
            iconName = "ico_" + i;
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 228; i++) {
            iconName = "cat_" + i;
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 74; i++) {
            // The %03d pattern zero-pads to three digits, so i = 7 gives ec_007 and i = 74 gives
            // ec_074, while the two loops above use plain numbers such as cat_7; Locale.US keeps
            // the digits ASCII whatever the device locale.
            iconName = String.format(Locale.US, "ec_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 57; i++) {
            iconName = String.format(Locale.US, "fam_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 43; i++) {
            iconName = String.format(Locale.US, "fs_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 108; i++) {
            iconName = String.format(Locale.US, "hpcd_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 48; i++) {
            iconName = String.format(Locale.US, "mi_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 53; i++) {
            iconName = String.format(Locale.US, "rph_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 96; i++) {
            iconName = String.format(Locale.US, "sp_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 67; i++) {
            iconName = String.format(Locale.US, "st_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 59; i++) {
            iconName = String.format(Locale.US, "tt_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }
    }

    /**
     * Builds 283 named icons in six prefix groups, every one with a three-digit zero-padded index,
     * for example flat_001 through flat_100.
     */
    private void initPremiumIcons() {
        String iconName;

        for (int i = 1; i <= 100; i++) {
            iconName = String.format(Locale.US, "flat_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 65; i++) {
            iconName = String.format(Locale.US, "swift_colored_activity_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 32; i++) {
            iconName = String.format(Locale.US, "swift_colored_care_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 15; i++) {
            iconName = String.format(Locale.US, "swift_colored_transport_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 22; i++) {
            iconName = String.format(Locale.US, "swift_colored_medical_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }

        for (int i = 1; i <= 49; i++) {
            iconName = String.format(Locale.US, "swift_colored_kitchen_%03d", i);
            icons.add(new ApplicationIcon(iconName));
        }
    }

    /**
     * Registers every keyword through putOrAdd, so a keyword listed in several rows, such as
     * coffee or sport, ends up mapped to the union of all those rows' icon names; a word repeated
     * inside one row just adds the same names again to no effect.
     */
    private void initQueryToIcon() {
        // Search keywords mapped to the icon names they should match
        putOrAdd("refresh", SetOfFive.of("cat_1", "cat_2", "cat_3", "cat_4", "cat_5"));
        // Keywords in several scripts point at the same icon names, so a query in any of them
        // reveals the same icons.
        Arrays.asList("search", "lookup", "поиск").forEach(q -> putOrAdd(q, SetOfOne.of("cat_6")));
        Arrays.asList("geo", "location", "место", "локация").forEach(q -> putOrAdd(q, SetOfOne.of("cat_7")));
        Arrays.asList("meeting", "общение", "chat", "comment", "dialog", "communicate", "talk", "会议", "交际", "社交").forEach(q -> putOrAdd(q, SetOfSeven.of("cat_8", "cat_9", "cat_112", "fam_019", "flat_039", "rph_020", "rph_021")));
        // This row also lists strings shaped like icon names; they are matched as ordinary
        // keywords, so typing swift reveals cat_10 and cat_79 through them, among others.
        Arrays.asList("apteka", "medicine", "аптека", "hospital", "医院", "health", "здоровье", "pill", "таблетка", "swift_colored_medical_001", "swift_colored_medical_002", "swift_colored_medical_003", "swift_colored_medical_004").forEach(q -> putOrAdd(q, SetOfTwo.of("cat_10", "cat_79")));
        Arrays.asList("time", "clock", "watch", "часы", "время").forEach(q -> putOrAdd(q, SetOfTwo.of("cat_11", "flat_028")));
        Arrays.asList("eye", "look", "глаз").forEach(q -> putOrAdd(q, SetOfThree.of("cat_12", "swift_colored_medical_009", "flat_023")));
        Arrays.asList("target", "goal", "arrow", "цель").forEach(q -> putOrAdd(q, SetOfThree.of("cat_13", "flat_031", "flat_100")));
        Arrays.asList("tag", "тэг", "метка").forEach(q -> putOrAdd(q, SetOfTwo.of("cat_14", "cat_15")));
        Arrays.asList("chart", "график", "bar", "graph", "statistics", "stats").forEach(q -> putOrAdd(q, SetOfFour.of("cat_16", "cat_17", "flat_091", "flat_021")));
        Arrays.asList("mail", "email", "почта").forEach(q -> putOrAdd(q, SetOfOne.of("cat_18")));
        Arrays.asList("preferences", "gear", "настройки", "settings").forEach(q -> putOrAdd(q, SetOfThree.of("cat_19", "cat_20", "flat_011")));
        Arrays.asList("bird", "птица").forEach(q -> putOrAdd(q, SetOfOne.of("cat_23")));
        Arrays.asList("present", "gift", "подарок").forEach(q -> putOrAdd(q, SetOfOne.of("cat_24")));
        Arrays.asList("молния", "туча", "thunder","storm").forEach(q -> putOrAdd(q, SetOfOne.of("cat_25")));
        Arrays.asList("study", "learn", "учеба", "planet", "планета", "mathematics", "математика").forEach(q -> putOrAdd(q, SetOfEight.of("cat_27", "flat_044", "st_008", "st_009", "st_010", "st_011", "st_016", "st_060")));
        Arrays.asList("star", "звезда").forEach(q -> putOrAdd(q, SetOfOne.of("cat_28")));
        Arrays.asList("heart", "love", "любовь").forEach(q -> putOrAdd(q, SetOfOne.of("cat_29")));
        Arrays.asList("ipod", "play", "podcast").forEach(q -> putOrAdd(q, SetOfOne.of("cat_31")));
        Arrays.asList("phone", "call", "телефон", "звонок", "娱乐", "手机", "娱乐", "刷视频", "刷手机", "интернет").forEach(q -> putOrAdd(q, SetOfOne.of("cat_32")));
        // Larger name groups are passed as an array to ImmutableSets.of; putOrAdd copies them into
        // a HashSet just like the smaller sets.
        Arrays.asList("做饭", "晚饭", "用餐", "食事", "餐饮", "cooking", "餐饮", "готовка", "еда", "обед", "餐饮膳食", "eat", "food", "lunch", "jedzenie", "mangiare", "manger", "repas", "kitchen", "meal", "breakfast", "dinner", "завтрак").forEach(q -> putOrAdd(q, ImmutableSets.of(new String[]{"cat_11", "cat_125", "cat_34", "cat_48", "ec_006", "ec_007", "ec_026", "ec_027", "ec_028", "ec_029", "ec_030", "ec_051", "ec_061", "swift_colored_kitchen_005", "swift_colored_kitchen_012", "swift_colored_kitchen_013", "swift_colored_kitchen_015", "swift_colored_kitchen_016", "swift_colored_kitchen_028", "swift_colored_kitchen_031", "swift_colored_kitchen_032", "ico_3"})));
        Arrays.asList("休息", "休憩", "乐", "聊天", "社交", "中午饮水", "перерыв", "rest", "break", "pause", "coffee", "кофе", "чай", "tea", "kawa", "kaffe").forEach(q -> putOrAdd(q, SetOfThree.of("cat_34", "cat_125", "swift_colored_kitchen_010")));
        Arrays.asList("coffee", "kawa", "kaffe").forEach(q -> putOrAdd(q, SetOfTwo.of("swift_colored_kitchen_009", "swift_colored_kitchen_008")));
        Arrays.asList("work", "job", "project", "背包", "次日背包", "晚背包", "早背包", "早晨背包", "整理背包", "工作", "整理背包", "晚上工作", "普法活动", "更换制服", "条令条例答题", "梳理抽取单位", "梳理抽取单位").forEach(q -> putOrAdd(q, SetOfSix.of("cat_35", "cat_36", "cat_11", "cat_37", "flat_063", "ico_4")));
        Arrays.asList("plane", "fly", "flight", "transport", "air", "飞机", "飞机", "aviation", "travel", "交通", "旅行").forEach(q -> putOrAdd(q, SetOfOne.of("cat_38")));
        Arrays.asList("待归类", "整理", "记录").forEach(q -> putOrAdd(q, SetOfOne.of("cat_40")));
        Arrays.asList("youtube", "video", "movie", "摄影", "cinema", "纪录片", "영화", "電影", "视频", "movie", "кино", "видео", "фильм", "сериал", "录制小片", "影视", "映画", "tv").forEach(q -> putOrAdd(q, SetOfFive.of("cat_43", "cat_45", "cat_46", "flat_092", "ico_10")));
        Arrays.asList("整理", "家务", "写作积累", "其他").forEach(q -> putOrAdd(q, SetOfOne.of("cat_40")));
        Arrays.asList("设备充电").forEach(q -> putOrAdd(q, SetOfOne.of("cat_49")));
        Arrays.asList("집안일", "chores", "casa", "dom", "home", "house", "hausarbeit", "дом", "уборка", "housework", "sweep", "家", "家务", "家務", "家庭", "日常", "烧水家庭").forEach(q -> putOrAdd(q, SetOfTen.of("cat_53", "hpcd_056", "hpcd_057", "hpcd_055", "hpcd_050", "hpcd_044", "hpcd_045", "hpcd_048", "swift_colored_care_028", "ico_7")));
        Arrays.asList("生活", "生活其他", "生活基本", "生活项目", "午休后", "午床铺", "午生活").forEach(q -> putOrAdd(q, SetOfOne.of("cat_61")));
        Arrays.asList("跑步", "运动", "通勤", "exercise", "run", "бег", "health", "jogging", "train", "walk", "交通", "步行").forEach(q -> putOrAdd(q, SetOfThree.of("cat_63", "swift_colored_care_006", "ico_6")));
        Arrays.asList("设备充电", "sport").forEach(q -> putOrAdd(q, ImmutableSets.of(new String[]{"cat_64", "flat_067", "swift_colored_activity_006", "swift_colored_activity_007", "swift_colored_activity_008", "swift_colored_activity_014", "swift_colored_activity_023", "swift_colored_activity_034", "swift_colored_activity_058", "swift_colored_activity_051", "sp_078", "sp_030", "sp_029", "sp_032", "ico_11"})));
        Arrays.asList("音乐", "music", "听音乐", "唱歌", "抖音", "钢琴").forEach(q -> putOrAdd(q, SetOfNine.of("cat_65", "cat_194", "mi_029", "mi_028", "mi_030", "mi_024", "mi_025", "mi_016", "mi_017")));
        Arrays.asList("laundry").forEach(q -> putOrAdd(q, SetOfOne.of("cat_67")));
        Arrays.asList("インターネット", "인터넷", "computer", "internet", "youtube", "интернет", "上網", "上网", "network").forEach(q -> putOrAdd(q, SetOfTwo.of("cat_69", "ico_13")));
        Arrays.asList("影视", "电视", "看剧", "看电视", "追剧", "tv", "television", "cinema").forEach(q -> putOrAdd(q, SetOfTwo.of("cat_70", "flat_024")));
        Arrays.asList("phone", "call", "打电话").forEach(q -> putOrAdd(q, SetOfOne.of("cat_75")));
        Arrays.asList("baby", "育儿", "child").forEach(q -> putOrAdd(q, SetOfSix.of("cat_76", "swift_colored_care_001", "swift_colored_care_004", "swift_colored_care_005", "swift_colored_care_002", "swift_colored_care_003")));
        Arrays.asList("買い物", "購物", "购物", "shopping", "zakupy", "магазин", "покупки", "買い物", "购物", "購物", "shop").forEach(q -> putOrAdd(q, SetOfSix.of("cat_80", "flat_023", "swift_colored_care_032", "swift_colored_care_010", "swift_colored_care_007", "ico_9")));
        Arrays.asList("driving", "fahrt", "transport", "travel", "транспорт", "交通", "移動", "通勤", "taxi").forEach(q -> putOrAdd(q, SetOfEight.of("cat_81", "tt_031", "tt_030", "tt_040", "tt_044", "tt_048", "tt_026", "ico_2")));
        Arrays.asList("calendar", "planning", "планирование", "календарь").forEach(q -> putOrAdd(q, SetOfOne.of("cat_83")));
        Arrays.asList("camera", "photo", "фото").forEach(q -> putOrAdd(q, SetOfTwo.of("cat_86", "flat_090")));
        Arrays.asList("drink", "飲み会", "飲み").forEach(q -> putOrAdd(q, SetOfThree.of("cat_88", "swift_colored_kitchen_048", "swift_colored_kitchen_049")));
        Arrays.asList("wine", "vino", "wino", "вино").forEach(q -> putOrAdd(q, SetOfTwo.of("swift_colored_kitchen_048", "swift_colored_kitchen_049")));
        Arrays.asList("gym", "sport", "тренажер", "exercise", "упражнение", "fitness", "фитнес", "workout", "спорт", "健身", "运动", "運動", "운동").forEach(q -> putOrAdd(q, SetOfThree.of("cat_89", "sp_050", "ico_11")));
        Arrays.asList("книга", "чтение", "лекция", "book", "lection", "study", "learn", "учеба", "lesson", "lesen", "leer", "reading", "学习", "読書", "读书", "阅读", "閱讀", "독서").forEach(q -> putOrAdd(q, ImmutableSets.of(new String[]{"cat_96", "flat_087", "st_030", "st_022", "st_023", "st_009", "st_011", "st_012", "st_015", "st_006", "st_005", "st_001"})));
        Arrays.asList("art", "искусство", "акварель", "рисование", "draw", "娯楽", "娱乐").forEach(q -> putOrAdd(q, SetOfTwo.of("cat_98", "st_017")));
        Arrays.asList("walking", "step", "шаг", "ходьба", "прогулка", "걷기", "caminar", "marche", "spacer", "spaziergang", "散步", "散歩", "步行").forEach(q -> putOrAdd(q, SetOfTwo.of("cat_102", "ico_14")));
        Arrays.asList("sleeping", "sleep", "сон", "schlaf", "sen", "sommeil", "睡眠时间", "睡觉", "수면", "dormir").forEach(q -> putOrAdd(q, SetOfFour.of("cat_102", "cat_126", "swift_colored_activity_056", "ico_1")));
        Arrays.asList("play", "video", "games", "switch", "娱乐", "игры", "打游戏", "游戏", "玩游戏", "entertainment", "gaming").forEach(q -> putOrAdd(q, SetOfTen.of("cat_116", "cat_156", "flat_035", "flat_046", "flat_042", "swift_colored_activity_043", "swift_colored_activity_032", "swift_colored_activity_048", "swift_colored_activity_065", "ico_12")));
        Arrays.asList("meeting", "presentation").forEach(q -> putOrAdd(q, SetOfOne.of("cat_137")));
        Arrays.asList("学习", "study", "learn").forEach(q -> putOrAdd(q, SetOfSix.of("cat_140", "cat_165", "cat_27", "fam_041", "flat_009", "flat_044")));
        Arrays.asList("guitar", "music", "гитара").forEach(q -> putOrAdd(q, SetOfTwo.of("cat_153", "mi_015")));
        Arrays.asList("news", "новости", "газета").forEach(q -> putOrAdd(q, SetOfTwo.of("cat_166", "flat_093")));
        Arrays.asList("tablet", "ipad", "планшет", "刷手机").forEach(q -> putOrAdd(q, SetOfOne.of("cat_176")));
        Arrays.asList("script", "sheet", "лист", "学习").forEach(q -> putOrAdd(q, SetOfOne.of("cat_179")));
        Arrays.asList("write", "writing", "pencil", "ручка", "карандаш", "journaling", "写作", "日记", "练字").forEach(q -> putOrAdd(q, SetOfTwo.of("cat_187", "flat_034")));
        Arrays.asList("通勤", "commute", "transport", "car", "bus", "auto", "交通", "транспорт", "公交", "bike", "taxi", "такси").forEach(q -> putOrAdd(q, ImmutableSets.of(new String[]{"cat_204", "cat_205", "cat_206", "cat_207", "cat_208", "swift_colored_transport_001", "swift_colored_transport_002", "swift_colored_transport_003", "swift_colored_transport_004", "swift_colored_transport_005", "swift_colored_transport_006", "swift_colored_transport_007", "swift_colored_transport_008", "swift_colored_transport_009", "swift_colored_transport_010", "swift_colored_transport_011", "swift_colored_transport_012", "swift_colored_transport_013", "swift_colored_transport_014", "swift_colored_transport_015", "sp_021", "sp_023", "sp_022", "sp_040"})));
        Arrays.asList("洗漱", "bath", "洗澡", "入浴", "shower", "shave", "душ", "ванна").forEach(q -> putOrAdd(q, ImmutableSets.of(new String[]{"cat_227", "cat_205", "cat_206", "cat_207", "cat_208", "swift_colored_medical_022", "swift_colored_care_031", "hpcd_011", "hpcd_005", "hpcd_003", "hpcd_009", "hpcd_035", "hpcd_033", "hpcd_034", "hpcd_041", "hpcd_042", "swift_colored_care_024", "swift_colored_care_025", "swift_colored_care_005"})));
        Arrays.asList("tooth", "brush", "teeth", "зубы", "чистка").forEach(q -> putOrAdd(q, SetOfThree.of("swift_colored_medical_022", "swift_colored_medical_021", "swift_colored_medical_020")));
        Arrays.asList("休息", "yoga", "йога", "冥想", "rest", "отдых", "relax", "meditation").forEach(q -> putOrAdd(q, SetOfThree.of("cat_228", "hpcd_043", "hpcd_087")));
        Arrays.asList("smoking", "сигарета", "курение", "зубы", "чистка").forEach(q -> putOrAdd(q, SetOfOne.of("swift_colored_activity_021")));
        Arrays.asList("pizza", "пицца").forEach(q -> putOrAdd(q, SetOfTwo.of("ec_056", "ec_057")));
        Arrays.asList("desktop", "mac", "imac", "computer", "компьютер", "laptop", "notebook", "ноутбук", "internet").forEach(q -> putOrAdd(q, SetOfThree.of("flat_042", "flat_050", "flat_083")));
        Arrays.asList("chair", "rest", "break").forEach(q -> putOrAdd(q, SetOfOne.of("flat_077")));
        Arrays.asList("notebook", "блокнот", "календарь", "calendar", "write", "writing", "read", "journal").forEach(q -> putOrAdd(q, SetOfFive.of("flat_086", "flat_087", "flat_025", "ico_5", "ico_8")));
        Arrays.asList("trash", "мусор").forEach(q -> putOrAdd(q, SetOfOne.of("flat_089")));
        Arrays.asList("money", "spend", "деньги", "shopping").forEach(q -> putOrAdd(q, SetOfSix.of("flat_047", "fs_019", "fs_020", "fs_021", "fs_024", "fs_042")));
        Arrays.asList("work", "design", "photoshop", "adobe").forEach(q -> putOrAdd(q, SetOfTwo.of("flat_049", "flat_053")));
        Arrays.asList("bag", "hike", "поход", "природа", "nature", "travel", "swift_colored_activity_060", "путешествие").forEach(q -> putOrAdd(q, SetOfThree.of("flat_069", "swift_colored_activity_004", "swift_colored_activity_060")));
        Arrays.asList("socker", "football", "футбол", "sport").forEach(q -> putOrAdd(q, SetOfThree.of("sp_084", "sp_085", "swift_colored_activity_058")));
        Arrays.asList("tennis", "теннис", "sport").forEach(q -> putOrAdd(q, SetOfFour.of("swift_colored_activity_047", "swift_colored_activity_059", "sp_067", "sp_009")));
        Arrays.asList("fishing", "рыбалка").forEach(q -> putOrAdd(q, SetOfTwo.of("swift_colored_activity_029", "swift_colored_activity_018")));
        Arrays.asList("chess", "шахматы").forEach(q -> putOrAdd(q, SetOfTwo.of("st_026", "st_027")));
        Arrays.asList("poop", "toilet", "туалет", "какашка").forEach(q -> putOrAdd(q, SetOfTwo.of("swift_colored_care_024", "swift_colored_care_031")));
    }

    /**
     * Stores a fresh HashSet copy the first time a key is seen, so later calls can addAll into it
     * without touching the caller's set; coffee first gets cat_34, cat_125 and
     * swift_colored_kitchen_010, then the next row adds swift_colored_kitchen_009 and
     * swift_colored_kitchen_008, giving five names.
     */
    private void putOrAdd(String key, Set<String> values) {
        if (queryToIcon.containsKey(key)) {
            queryToIcon.get(key).addAll(values);
        } else {
            queryToIcon.put(key, new HashSet<>(values));
        }
    }

    /**
     * Counts filteredIcons, so the grid shrinks as the filter narrows the result.
     */
    public int getItemCount() {
        return filteredIcons.size();
    }

    public void onBindViewHolder(SelectIconViewHolder holder, int position) {
        // Positions index filteredIcons, matching getItemCount, so a position is only valid for
        // the currently published list.
        holder.setup(filteredIcons.get(position));
    }

    public SelectIconViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_select_type_icon, viewGroup, false);
        return new SelectIconViewHolder(v);
    }

    /**
     * Synchronized on the adapter so the filter's copy of icons never sees the list half rebuilt;
     * it empties icons, refills it for the current iconType, then resets filteredIcons to the
     * whole list, dropping any earlier filter result.
     */
    private synchronized void update() {
        icons.clear();

        switch(iconType) {
            // default sits before FREE and falls through into it, so any value not listed builds
            // the free set.
            default:
            case FREE:
                initFreeIcons();
                break;
            case PREMIUM:
                initPremiumIcons();
                break;
            case CUSTOM:
                initCustomIcons();
                break;
        }

        filteredIcons.clear();
        filteredIcons.addAll(icons);
    }

    public void setIconType(IconType iconType) {
        // Returning early keeps an unchanged type from rebuilding the lists and discarding the
        // current filter result.
        if (this.iconType == iconType) {
            return;
        }

        this.iconType = iconType;
        update();
    }

    public Filter getFilter() {
        return new Filter() {
            // Android runs performFiltering on a worker thread and publishResults on the main
            // thread. Icons are copied under the adapter lock first; queryToIcon is read directly.
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lowercased and trimmed so that input such as " Sport " matches the stored
                // keyword sport; keywords in scripts without case, like the Chinese ones, pass
                // through unchanged.
                final String query = charSequence.toString().toLowerCase().trim();

                final List<Icon> snapshot;
                synchronized (SelectIconAdapter.this) {
                    // Copying under the same lock that update holds gives a consistent list to
                    // iterate while the main thread may rebuild icons.
                    snapshot = new ArrayList<>(icons);
                }

                List<Icon> filteredList = new ArrayList<>();

                // A blank query, including one made only of spaces, yields every icon in the
                // snapshot, custom or named.
                if (query.isEmpty()) {
                    filteredList = new ArrayList<>(snapshot);
                } else {
                    for (Icon icon : snapshot) {
                        // The set of matching names depends only on the query, so this scan of
                        // every keyword produces the same set on each pass of the loop.
                        Set<String> keys = new HashSet<>();

                        // Collect icon names of every keyword starting with the query
                        queryToIcon.forEach((q, iconNames) -> {
                            // A prefix match: query sp matches sport, spend, spacer and
                            // spaziergang, so the set includes cat_64, flat_047, fs_019, cat_102
                            // and more, while query sports matches no keyword and leaves only
                            // custom icons.
                            if (q.startsWith(query)) {
                                keys.addAll(iconNames);
                            }
                        });

                        // Custom icons are never filtered out
                        if (icon instanceof ApplicationIcon) {
                            // Matching icons keep their snapshot order; this loop never reorders
                            // or duplicates them.
                            if (keys.contains(((ApplicationIcon)icon).getIconName())) {
                                filteredList.add(icon);
                            }
                        } else {
                            filteredList.add(icon);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            protected void publishResults(CharSequence filterQuery, FilterResults filterResults) {
                // Runs on the main thread; filteredIcons is cleared and refilled with the new
                // result and the whole grid is then redrawn.
                filteredIcons.clear();
                filteredIcons.addAll((List<Icon>)filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Non-static inner class so it can reach the adapter's context and listener.
     */
    public final class SelectIconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected ImageView vImageView;
        /**
         * Set by setup on every bind, so after a holder is recycled onClick reports the icon shown
         * now rather than an earlier one.
         */
        Icon vIcon;

        public SelectIconViewHolder(View itemView) {
            super(itemView);

            vImageView = itemView.findViewById(R.id.icon_image_view);

            // The whole item view takes the click, not just the image.
            itemView.setOnClickListener(this);
        }

        public void onClick(View view) {
            listener.onSelectIcon(vIcon);
        }

        public void setup(Icon icon) {
            vIcon = icon;

            if (vIcon instanceof ApplicationIcon) {
                // ImageUtils.getTypeImage receives the icon name and a tint colour: light gray
                // when ContextUtils reports a dark theme, black otherwise.
                if (ContextUtils.isDarkTheme(context)) {
                    vImageView.setImageDrawable(ImageUtils.getTypeImage(context, ((ApplicationIcon)icon).getIconName(), Color.LTGRAY));
                } else {
                    vImageView.setImageDrawable(ImageUtils.getTypeImage(context, ((ApplicationIcon) icon).getIconName(), Color.BLACK));
                }
            } else {
                // Every icon that is not an ApplicationIcon is treated as a CustomIcon and its
                // bytes decoded; an Icon of any other class would fail this cast.
                CustomIcon customIcon = (CustomIcon)icon;
                vImageView.setImageDrawable(ImageUtils.getDrawable(context.getResources(), customIcon.getData()));
            }
        }
    }
}
