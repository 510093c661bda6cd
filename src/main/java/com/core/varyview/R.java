package com.core.varyview;

public final class R {
    public static final class attr {
        public static final int barColor = 0x7f040031;
        public static final int barSpinCycleTime = 0x7f040033;
        public static final int barWidth = 0x7f040034;
        public static final int circleRadius = 0x7f040051;
        public static final int dhDrawable1 = 0x7f040079;
        public static final int dhDrawable2 = 0x7f04007a;
        public static final int dhDrawable3 = 0x7f04007b;
        public static final int fgvBackColor = 0x7f04009c;
        public static final int fgvBallSpeed = 0x7f04009d;
        public static final int fgvBlockHorizontalNum = 0x7f04009e;
        public static final int fgvBottomTextSize = 0x7f04009f;
        public static final int fgvLeftColor = 0x7f0400a0;
        public static final int fgvMaskBottomText = 0x7f0400a1;
        public static final int fgvMaskTopText = 0x7f0400a2;
        public static final int fgvMiddleColor = 0x7f0400a3;
        public static final int fgvRightColor = 0x7f0400a4;
        public static final int fgvTextGameOver = 0x7f0400a5;
        public static final int fgvTextLoading = 0x7f0400a6;
        public static final int fgvTextLoadingFinished = 0x7f0400a7;
        public static final int fgvTopTextSize = 0x7f0400a8;
        public static final int fillRadius = 0x7f0400aa;
        public static final int layout_srlBackgroundColor = 0x7f04010d;
        public static final int layout_srlSpinnerStyle = 0x7f04010e;
        public static final int linearProgress = 0x7f040111;
        public static final int mhPrimaryColor = 0x7f040126;
        public static final int mhShadowColor = 0x7f040127;
        public static final int mhShadowRadius = 0x7f040128;
        public static final int mhShowBezierWave = 0x7f040129;
        public static final int msvPrimaryColor = 0x7f04012e;
        public static final int msvViewportHeight = 0x7f04012f;
        public static final int phAccentColor = 0x7f040144;
        public static final int phPrimaryColor = 0x7f040145;
        public static final int progressIndeterminate = 0x7f04014d;
        public static final int rimColor = 0x7f040156;
        public static final int rimWidth = 0x7f040157;
        public static final int shhDropHeight = 0x7f040171;
        public static final int shhLineWidth = 0x7f040172;
        public static final int shhText = 0x7f040173;
        public static final int spinSpeed = 0x7f04017c;
        public static final int srlAccentColor = 0x7f040181;
        public static final int srlClassicsSpinnerStyle = 0x7f040182;
        public static final int srlDisableContentWhenLoading = 0x7f040183;
        public static final int srlDisableContentWhenRefresh = 0x7f040184;
        public static final int srlDragRate = 0x7f040185;
        public static final int srlDrawableArrow = 0x7f040186;
        public static final int srlDrawableArrowSize = 0x7f040187;
        public static final int srlDrawableMarginRight = 0x7f040188;
        public static final int srlDrawableProgress = 0x7f040189;
        public static final int srlDrawableProgressSize = 0x7f04018a;
        public static final int srlDrawableSize = 0x7f04018b;
        public static final int srlEnableAutoLoadmore = 0x7f04018c;
        public static final int srlEnableFooterFollowWhenLoadFinished = 0x7f04018d;
        public static final int srlEnableFooterTranslationContent = 0x7f04018e;
        public static final int srlEnableHeaderTranslationContent = 0x7f04018f;
        public static final int srlEnableHorizontalDrag = 0x7f040190;
        public static final int srlEnableLastTime = 0x7f040191;
        public static final int srlEnableLoadmore = 0x7f040192;
        public static final int srlEnableLoadmoreWhenContentNotFull = 0x7f040193;
        public static final int srlEnableNestedScrolling = 0x7f040194;
        public static final int srlEnableOverScrollBounce = 0x7f040195;
        public static final int srlEnableOverScrollDrag = 0x7f040196;
        public static final int srlEnablePreviewInEditMode = 0x7f040197;
        public static final int srlEnablePureScrollMode = 0x7f040198;
        public static final int srlEnableRefresh = 0x7f040199;
        public static final int srlEnableScrollContentWhenLoaded = 0x7f04019a;
        public static final int srlEnableScrollContentWhenRefreshed = 0x7f04019b;
        public static final int srlFinishDuration = 0x7f04019c;
        public static final int srlFixedFooterViewId = 0x7f04019d;
        public static final int srlFixedHeaderViewId = 0x7f04019e;
        public static final int srlFooterHeight = 0x7f04019f;
        public static final int srlFooterMaxDragRate = 0x7f0401a0;
        public static final int srlFooterTriggerRate = 0x7f0401a1;
        public static final int srlHeaderHeight = 0x7f0401a2;
        public static final int srlHeaderMaxDragRate = 0x7f0401a3;
        public static final int srlHeaderTriggerRate = 0x7f0401a4;
        public static final int srlPrimaryColor = 0x7f0401a5;
        public static final int srlReboundDuration = 0x7f0401a6;
        public static final int srlTextSizeTime = 0x7f0401a7;
        public static final int srlTextSizeTitle = 0x7f0401a8;
        public static final int srlTextTimeMarginTop = 0x7f0401a9;
        public static final int thPrimaryColor = 0x7f0401e5;
        public static final int wshAccentColor = 0x7f040227;
        public static final int wshPrimaryColor = 0x7f040228;
        public static final int wshShadowColor = 0x7f040229;
        public static final int wshShadowRadius = 0x7f04022a;
    }
    public static final class drawable {
        public static final int load_1 = 0x7f0800f4;
        public static final int load_10 = 0x7f0800f5;
        public static final int load_11 = 0x7f0800f6;
        public static final int load_12 = 0x7f0800f7;
        public static final int load_13 = 0x7f0800f8;
        public static final int load_14 = 0x7f0800f9;
        public static final int load_15 = 0x7f0800fa;
        public static final int load_16 = 0x7f0800fb;
        public static final int load_17 = 0x7f0800fc;
        public static final int load_18 = 0x7f0800fd;
        public static final int load_19 = 0x7f0800fe;
        public static final int load_2 = 0x7f0800ff;
        public static final int load_20 = 0x7f080100;
        public static final int load_21 = 0x7f080101;
        public static final int load_22 = 0x7f080102;
        public static final int load_23 = 0x7f080103;
        public static final int load_24 = 0x7f080104;
        public static final int load_25 = 0x7f080105;
        public static final int load_26 = 0x7f080106;
        public static final int load_27 = 0x7f080107;
        public static final int load_28 = 0x7f080108;
        public static final int load_29 = 0x7f080109;
        public static final int load_3 = 0x7f08010a;
        public static final int load_30 = 0x7f08010b;
        public static final int load_31 = 0x7f08010c;
        public static final int load_32 = 0x7f08010d;
        public static final int load_33 = 0x7f08010e;
        public static final int load_34 = 0x7f08010f;
        public static final int load_35 = 0x7f080110;
        public static final int load_36 = 0x7f080111;
        public static final int load_37 = 0x7f080112;
        public static final int load_38 = 0x7f080113;
        public static final int load_39 = 0x7f080114;
        public static final int load_4 = 0x7f080115;
        public static final int load_40 = 0x7f080116;
        public static final int load_5 = 0x7f080117;
        public static final int load_6 = 0x7f080118;
        public static final int load_7 = 0x7f080119;
        public static final int load_8 = 0x7f08011a;
        public static final int load_9 = 0x7f08011b;
        public static final int pull_load_anim = 0x7f08012f;
    }
    public static final class color {
        public static final int color_white = 0x7f060086;
    }
    public static final class id {
        public static final int FixedBehind = 0x7f090000;
        public static final int FixedFront = 0x7f090001;
        public static final int MatchLayout = 0x7f090002;
        public static final int Scale = 0x7f090003;
        public static final int Translate = 0x7f090004;
        public static final int iv_refresh_center = 0x7f09012d;
        public static final int layout = 0x7f090138;
        public static final int textview = 0x7f0902e9;
        public static final int vv_error_refresh = 0x7f09042b;

        public static final int ivFilling = 0x7f090117;
        public static final int iv_model_fragment_empty_icon = 0x7f090129;
        public static final int tv_model_fragment_empty_title = 0x7f0903ed;
        public static final int vv_loading_progress = 0x7f09042c;
    }
    public static final class layout {
        public static final int my_refresh_header = 0x7f0b00da;
    }

    public static final class string {
        public static final int app_name = 0x7f0d0150;
        public static final int refresh_PullDownToRefresh = 0x7f0d0241;
        public static final int refresh_Refreshing = 0x7f0d0242;
        public static final int refresh_ReleaseToRefresh = 0x7f0d0243;
    }
    public static final class styleable {
        public static final int[] BallPulseFooter = { 0x7f040181, 0x7f040182, 0x7f0401a5 };

        public static final int BallPulseFooter_srlAccentColor = 0;

        public static final int BallPulseFooter_srlClassicsSpinnerStyle = 1;

        public static final int BallPulseFooter_srlPrimaryColor = 2;
        public static final int[] BezierRadarHeader = {
            0x7f040181, 0x7f040190, 0x7f0401a5
        };

        public static final int BezierRadarHeader_srlAccentColor = 0;

        public static final int BezierRadarHeader_srlEnableHorizontalDrag = 1;

        public static final int BezierRadarHeader_srlPrimaryColor = 2;
        /**
         * Attributes that can be used with a ClassicsFooter.
         */
        public static final int[] ClassicsFooter = {
            0x7f040181, 0x7f040182, 0x7f040186, 0x7f040187,
            0x7f040188, 0x7f040189, 0x7f04018a, 0x7f04018b,
            0x7f04019c, 0x7f0401a5, 0x7f0401a8
        };

        public static final int ClassicsFooter_srlAccentColor = 0;

        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 1;

        public static final int ClassicsFooter_srlDrawableArrow = 2;

        public static final int ClassicsFooter_srlDrawableArrowSize = 3;

        public static final int ClassicsFooter_srlDrawableMarginRight = 4;

        public static final int ClassicsFooter_srlDrawableProgress = 5;

        public static final int ClassicsFooter_srlDrawableProgressSize = 6;

        public static final int ClassicsFooter_srlDrawableSize = 7;

        public static final int ClassicsFooter_srlFinishDuration = 8;

        public static final int ClassicsFooter_srlPrimaryColor = 9;

        public static final int ClassicsFooter_srlTextSizeTitle = 10;
        /**
         * Attributes that can be used with a ClassicsHeader.
         */
        public static final int[] ClassicsHeader = {
            0x7f040181, 0x7f040182, 0x7f040186, 0x7f040187,
            0x7f040188, 0x7f040189, 0x7f04018a, 0x7f04018b,
            0x7f040191, 0x7f04019c, 0x7f0401a5, 0x7f0401a7,
            0x7f0401a8, 0x7f0401a9
        };

        public static final int ClassicsHeader_srlAccentColor = 0;

        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 1;

        public static final int ClassicsHeader_srlDrawableArrow = 2;

        public static final int ClassicsHeader_srlDrawableArrowSize = 3;

        public static final int ClassicsHeader_srlDrawableMarginRight = 4;

        public static final int ClassicsHeader_srlDrawableProgress = 5;

        public static final int ClassicsHeader_srlDrawableProgressSize = 6;

        public static final int ClassicsHeader_srlDrawableSize = 7;

        public static final int ClassicsHeader_srlEnableLastTime = 8;

        public static final int ClassicsHeader_srlFinishDuration = 9;

        public static final int ClassicsHeader_srlPrimaryColor = 10;

        public static final int ClassicsHeader_srlTextSizeTime = 11;

        public static final int ClassicsHeader_srlTextSizeTitle = 12;

        public static final int ClassicsHeader_srlTextTimeMarginTop = 13;

        /**
         * Attributes that can be used with a DropboxHeader.
         */
        public static final int[] DropboxHeader = {
            0x7f040079, 0x7f04007a, 0x7f04007b
        };

        public static final int DropboxHeader_dhDrawable1 = 0;

        public static final int DropboxHeader_dhDrawable2 = 1;

        public static final int DropboxHeader_dhDrawable3 = 2;

        public static final int[] FunGameHeader = {
            0x7f04009f, 0x7f0400a1, 0x7f0400a2, 0x7f0400a8
        };

        public static final int FunGameHeader_fgvBottomTextSize = 0;

        public static final int FunGameHeader_fgvMaskBottomText = 1;

        public static final int FunGameHeader_fgvMaskTopText = 2;

        public static final int FunGameHeader_fgvTopTextSize = 3;

        /**
         * Attributes that can be used with a FunGameHitBlockHeader.
         */
        public static final int[] FunGameHitBlockHeader = {
            0x7f04009d, 0x7f04009e
        };

        public static final int FunGameHitBlockHeader_fgvBallSpeed = 0;

        public static final int FunGameHitBlockHeader_fgvBlockHorizontalNum = 1;

        /**
         * Attributes that can be used with a FunGameView.
         */
        public static final int[] FunGameView = {
            0x7f04009c, 0x7f0400a0, 0x7f0400a3, 0x7f0400a4,
            0x7f0400a5, 0x7f0400a6, 0x7f0400a7
        };

        public static final int FunGameView_fgvBackColor = 0;

        public static final int FunGameView_fgvLeftColor = 1;

        public static final int FunGameView_fgvMiddleColor = 2;

        public static final int FunGameView_fgvRightColor = 3;

        public static final int FunGameView_fgvTextGameOver = 4;

        public static final int FunGameView_fgvTextLoading = 5;

        public static final int FunGameView_fgvTextLoadingFinished = 6;

        /**
         * Attributes that can be used with a MaterialHeader.
         */
        public static final int[] MaterialHeader = {
            0x7f040126, 0x7f040127, 0x7f040128, 0x7f040129
        };

        public static final int MaterialHeader_mhPrimaryColor = 0;

        public static final int MaterialHeader_mhShadowColor = 1;

        public static final int MaterialHeader_mhShadowRadius = 2;

        public static final int MaterialHeader_mhShowBezierWave = 3;

        public static final int[] MountanScenceView = {
            0x7f04012e, 0x7f04012f
        };

        public static final int MountanScenceView_msvPrimaryColor = 0;

        public static final int MountanScenceView_msvViewportHeight = 1;

        public static final int[] PhoenixHeader = {
            0x7f040144, 0x7f040145
        };

        public static final int PhoenixHeader_phAccentColor = 0;

        public static final int PhoenixHeader_phPrimaryColor = 1;

        /**
         * Attributes that can be used with a ProgressWheel.
         */
        public static final int[] ProgressWheel = {
            0x7f040031, 0x7f040033, 0x7f040034, 0x7f040051,
            0x7f0400aa, 0x7f040111, 0x7f04014d, 0x7f040156,
            0x7f040157, 0x7f04017c
        };

        public static final int ProgressWheel_barColor = 0;

        public static final int ProgressWheel_barSpinCycleTime = 1;

        public static final int ProgressWheel_barWidth = 2;

        public static final int ProgressWheel_circleRadius = 3;

        public static final int ProgressWheel_fillRadius = 4;

        public static final int ProgressWheel_linearProgress = 5;

        public static final int ProgressWheel_progressIndeterminate = 6;

        public static final int ProgressWheel_rimColor = 7;

        public static final int ProgressWheel_rimWidth = 8;

        public static final int ProgressWheel_spinSpeed = 9;
        /**
         * Attributes that can be used with a SmartRefreshLayout_Layout.
         */
        public static final int[] SmartRefreshLayout_Layout = {
            0x7f04010d, 0x7f04010e
        };

        public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 0;

        public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 1;
        /**
         * Attributes that can be used with a SmartRefreshLayout.
         */
        public static final int[] SmartRefreshLayout = {
            0x7f040181, 0x7f040183, 0x7f040184, 0x7f040185,
            0x7f04018c, 0x7f04018d, 0x7f04018e, 0x7f04018f,
            0x7f040192, 0x7f040193, 0x7f040194, 0x7f040195,
            0x7f040196, 0x7f040197, 0x7f040198, 0x7f040199,
            0x7f04019a, 0x7f04019b, 0x7f04019d, 0x7f04019e,
            0x7f04019f, 0x7f0401a0, 0x7f0401a1, 0x7f0401a2,
            0x7f0401a3, 0x7f0401a4, 0x7f0401a5, 0x7f0401a6
        };

        public static final int SmartRefreshLayout_srlAccentColor = 0;

        public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 1;

        public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 2;

        public static final int SmartRefreshLayout_srlDragRate = 3;

        public static final int SmartRefreshLayout_srlEnableAutoLoadmore = 4;

        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 5;

        public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 6;

        public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 7;

        public static final int SmartRefreshLayout_srlEnableLoadmore = 8;

        public static final int SmartRefreshLayout_srlEnableLoadmoreWhenContentNotFull = 9;

        public static final int SmartRefreshLayout_srlEnableNestedScrolling = 10;

        public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 11;

        public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 12;

        public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 13;

        public static final int SmartRefreshLayout_srlEnablePureScrollMode = 14;

        public static final int SmartRefreshLayout_srlEnableRefresh = 15;

        public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 16;

        public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 17;

        public static final int SmartRefreshLayout_srlFixedFooterViewId = 18;

        public static final int SmartRefreshLayout_srlFixedHeaderViewId = 19;

        public static final int SmartRefreshLayout_srlFooterHeight = 20;

        public static final int SmartRefreshLayout_srlFooterMaxDragRate = 21;

        public static final int SmartRefreshLayout_srlFooterTriggerRate = 22;

        public static final int SmartRefreshLayout_srlHeaderHeight = 23;

        public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 24;

        public static final int SmartRefreshLayout_srlHeaderTriggerRate = 25;

        public static final int SmartRefreshLayout_srlPrimaryColor = 26;

        public static final int SmartRefreshLayout_srlReboundDuration = 27;
        /**
         * Attributes that can be used with a StoreHouseHeader.
         */
        public static final int[] StoreHouseHeader = {
            0x7f040171, 0x7f040172, 0x7f040173
        };

        public static final int StoreHouseHeader_shhDropHeight = 0;

        public static final int StoreHouseHeader_shhLineWidth = 1;

        public static final int StoreHouseHeader_shhText = 2;

        public static final int[] TaurusHeader = {
            0x7f0401e5
        };

        public static final int TaurusHeader_thPrimaryColor = 0;

        public static final int[] WaveSwipeHeader = {
            0x7f040227, 0x7f040228, 0x7f040229, 0x7f04022a
        };

        public static final int WaveSwipeHeader_wshAccentColor = 0;

        public static final int WaveSwipeHeader_wshPrimaryColor = 1;

        public static final int WaveSwipeHeader_wshShadowColor = 2;

        public static final int WaveSwipeHeader_wshShadowRadius = 3;
    };
}
