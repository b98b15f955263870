package androidx.recyclerview;

/**
 * Convenience class that declares the public resource IDs used by RecyclerView.
 */
public final class R {

    public static final class attr {
        public static final int fastScrollEnabled = 0x7f040090;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f040091;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f040092;
        public static final int fastScrollVerticalThumbDrawable = 0x7f040093;
        public static final int fastScrollVerticalTrackDrawable = 0x7f040094;
        public static final int layoutManager = 0x7f0400b8;
        public static final int recyclerViewStyle = 0x7f0400f1;
        public static final int reverseLayout = 0x7f0400f2;
        public static final int spanCount = 0x7f040101;
        public static final int stackFromEnd = 0x7f040107;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 0x7f070091;
        public static final int fastscroll_margin = 0x7f070092;
        public static final int fastscroll_minimum_range = 0x7f070093;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700a0;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700a1;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700a2;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0903b0;

        private id() {
        }
    }

    public static final class styleable {
        public static final int RecyclerView_android_clipToPadding = 0x1;
        public static final int RecyclerView_android_descendantFocusability = 0x2;
        public static final int RecyclerView_android_orientation = 0x0;
        public static final int RecyclerView_fastScrollEnabled = 0x3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x7;
        public static final int RecyclerView_layoutManager = 0x8;
        public static final int RecyclerView_reverseLayout = 0x9;
        public static final int RecyclerView_spanCount = 0xa;
        public static final int RecyclerView_stackFromEnd = 0xb;
        public static final int[] RecyclerView = {
                android.R.attr.orientation, android.R.attr.clipToPadding,
                android.R.attr.descendantFocusability,
                R.attr.fastScrollEnabled,
                R.attr.fastScrollHorizontalThumbDrawable,
                R.attr.fastScrollHorizontalTrackDrawable,
                R.attr.fastScrollVerticalThumbDrawable,
                R.attr.fastScrollVerticalTrackDrawable,
                R.attr.layoutManager,
                R.attr.reverseLayout,
                R.attr.spanCount,
                R.attr.stackFromEnd
        };

        private styleable() {
        }
    }

    private R() {
    }
}
