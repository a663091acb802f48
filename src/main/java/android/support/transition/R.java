package android.support.transition;

public final class R {

    public static final class id {
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230744;
        public static final int actions = 2131230747;
        public static final int async = 2131230760;
        public static final int blocking = 2131230764;
        public static final int chronometer = 2131230773;
        public static final int forever = 2131230811;
        public static final int ghost_view = 2131230813;
        public static final int icon = 2131230817;
        public static final int icon_group = 2131230818;
        public static final int info = 2131230823;
        public static final int italic = 2131230824;
        public static final int line1 = 2131230830;
        public static final int line3 = 2131230831;
        public static final int normal = 2131230906;
        public static final int notification_background = 2131230907;
        public static final int notification_main_column = 2131230908;
        public static final int notification_main_column_container = 2131230909;
        public static final int parent_matrix = 2131230914;
        public static final int right_icon = 2131230929;
        public static final int right_side = 2131230930;
        public static final int save_image_matrix = 2131230931;
        public static final int save_non_transition_alpha = 2131230932;
        public static final int save_scale_type = 2131230933;
        public static final int tag_transition_group = 2131230975;
        public static final int text = 2131230976;
        public static final int text2 = 2131230977;
        public static final int time = 2131230983;
        public static final int title = 2131230984;
        public static final int transition_current_scene = 2131230999;
        public static final int transition_layout_save = 2131231000;
        public static final int transition_position = 2131231001;
        public static final int transition_scene_layoutid_cache = 2131231002;
        public static final int transition_transform = 2131231003;
    }
}
