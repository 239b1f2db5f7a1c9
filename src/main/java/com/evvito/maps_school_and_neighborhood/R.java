package com.evvito.maps_school_and_neighborhood;

public final class R {

	private R() {}

	public static final class color {

		public static final int appColor1=2131034112;

		public static final int appColor2=2131034216;

		public static final int appColor3=2131034221;

		public static final int appColor4=2131034224;

		public static final int appColor5=2131034225;

		public static final int appColor6=2131034709;

		public static final int appColor7=2131034717;

		public static final int appColor8=2131034729;

		public static final int appColor9=2131034730;

		private color() {}

	}

	public static final class drawable {

		public static final int appImage1=2131165274;

		public static final int ic_launcher_background=2131165311;

		public static final int ic_launcher_foreground=2131165312;

		public static final int appImage2=2131165320;

		public static final int appImage3=2131165321;

		public static final int appImage4=2131165322;

		public static final int appImage5=2131165323;

		public static final int appImage6=2131165324;

		public static final int appImage7=2131165366;

		public static final int appImage8=2131165367;

		public static final int appImage9=2131165368;

		public static final int appImage10=2131165369;

		public static final int appImage11=2131165370;

		private drawable() {}

	}

	public static final class id {

		public static final int itemImageButton6=2131230723;

		public static final int itemLabel6=2131230725;

		public static final int viewElement1=2131230726;

		public static final int viewElement2=2131230728;

		public static final int itemButton5=2131230729;

		public static final int menuConsent=2131230730;

		public static final int viewElement3=2131230731;

		public static final int viewElement4=2131230732;

		public static final int fallbackLayout=2131230733;

		public static final int viewElement5=2131230735;

		public static final int viewElement6=2131230737;

		public static final int viewElement7=2131230738;

		public static final int itemButton6=2131230739;

		public static final int itemImageButton1=2131230745;

		public static final int TextView12=2131230748;

		public static final int TextView14=2131230749;

		public static final int TextView22=2131230750;

		public static final int TextView24=2131230751;

		public static final int TextView32=2131230752;

		public static final int TextView34=2131230753;

		public static final int TextView42=2131230754;

		public static final int TextView44=2131230755;

		public static final int TextView52=2131230756;

		public static final int TextView54=2131230757;

		public static final int TextView62=2131230758;

		public static final int TextView64=2131230759;

		public static final int viewElement8=2131230760;

		public static final int adLoadingLayout=2131230761;

		public static final int menuPrivacyPolicy=2131230762;

		public static final int viewElement9=2131230763;

		public static final int itemLabel4=2131230764;

		public static final int viewElement10=2131230765;

		public static final int itemButton1=2131230841;

		public static final int bannerAdView=2131230842;

		public static final int itemButton4=2131230864;

		public static final int viewElement11=2131230882;

		public static final int itemLabel3=2131230904;

		public static final int viewElement12=2131230937;

		public static final int menuWebsite=2131230964;

		public static final int itemLabel1=2131230973;

		public static final int itemImageButton5=2131230987;

		public static final int itemImageButton3=2131230988;

		public static final int imageView1=2131230996;

		public static final int imageView2=2131230997;

		public static final int imageView3=2131230998;

		public static final int imageView4=2131230999;

		public static final int imageView5=2131231000;

		public static final int imageView6=2131231001;

		public static final int linInf1=2131231021;

		public static final int linInf2=2131231022;

		public static final int linInf3=2131231023;

		public static final int linInf4=2131231024;

		public static final int linInf5=2131231025;

		public static final int linInf6=2131231026;

		public static final int itemButton2=2131231055;

		public static final int viewElement13=2131231100;

		public static final int itemButton3=2131231109;

		public static final int itemLabel2=2131231142;

		public static final int itemImageButton2=2131231192;

		public static final int tableLayout1=2131231206;

		public static final int tableRow1=2131231207;

		public static final int tableRow2=2131231208;

		public static final int tableRow3=2131231209;

		public static final int tableRow4=2131231210;

		public static final int tableRow5=2131231211;

		public static final int tableRow6=2131231212;

		public static final int itemImageButton4=2131231246;

		public static final int itemLabel5=2131231268;

		public static final int imageView=2131231269;

		public static final int progressBar=2131231270;

		public static final int progressText=2131231271;

		public static final int startButton=2131231272;

		public static final int nextButton=2131231273;

		public static final int continueButton=2131231274;

		public static final int previewImage=2131231275;

		public static final int ratingBar=2131231276;

		public static final int Meb3rhwjstcar0lwq=2131231277;

		public static final int Z4fzmrqx2afd8weju=2131231278;

		public static final int ckmekv5pcfcs9cf=2131231279;

		public static final int Hiya534bd0=2131231280;

		public static final int R2sxpdhc=2131231281;

		public static final int He99h8owg=2131231282;

		public static final int fkfdodcbncyen6e=2131231283;

		public static final int Vfqax2fuv0hguxer=2131231284;

		public static final int detailImage=2131231285;

		public static final int detailText=2131231286;

		private id() {}

	}

	public static final class layout {

		public static final int activity_main=2131427356;

		public static final int screenLayout1=2131427375;

		public static final int screenLayout2=2131427376;

		public static final int screenLayout3=2131427434;

		public static final int screenLayout4=2131427435;

		public static final int screenLayout5=2131427453;

		public static final int screenLayout6=2131427454;

		public static final int activity_splash=2131427455;

		public static final int activity_image_loading=2131427456;

		public static final int sgghai1buifl=2131427457;

		public static final int activity_image_progress=2131427458;

		public static final int dialog_rating=2131427459;

		public static final int activity_detail=2131427460;

		private layout() {}

	}

	public static final class menu {

		public static final int optionsMenu=2131492866;

		public static final int rb3h39bppzhs9vwhn=2131492867;

		private menu() {}

	}

	public static final class mipmap {

		public static final int ic_launcher=2131558400;

		public static final int ic_launcher_round=2131558401;

		private mipmap() {}

	}

	public static final class string {

		public static final int appText1=2131689472;

		public static final int appText2=2131689473;

		public static final int appText3=2131689474;

		public static final int appText4=2131689475;

		public static final int appText5=2131689476;

		public static final int appText6=2131689477;

		public static final int appText7=2131689478;

		public static final int appText8=2131689479;

		public static final int appText9=2131689480;

		public static final int appText10=2131689481;

		public static final int appText11=2131689482;

		public static final int appText12=2131689483;

		public static final int appText13=2131689484;

		public static final int appText14=2131689485;

		public static final int appText15=2131689486;

		public static final int appText16=2131689487;

		public static final int interstitialAdUnitId=2131689488;

		public static final int appText17=2131689489;

		public static final int websiteUrl=2131689490;

		public static final int appText18=2131689518;

		public static final int app_name=2131689520;

		public static final int appText19=2131689547;

		public static final int appText20=2131689548;

		public static final int appText21=2131689553;

		public static final int appText22=2131689554;

		public static final int appText23=2131689555;

		public static final int appText24=2131689557;

		public static final int appText25=2131689558;

		public static final int privacyPolicyUrl=2131689559;

		public static final int itemTitlePrefix=2131689562;

		public static final int itemTitlePrefixAuthor1=2131689563;

		public static final int itemTitlePrefixAuthor2=2131689564;

		public static final int itemTitlePrefixAuthor3=2131689565;

		public static final int itemTitlePrefixAuthor4=2131689566;

		public static final int itemTitlePrefixAuthor5=2131689567;

		public static final int itemTitlePrefixAuthor6=2131689568;

		public static final int appText26=2131689569;

		public static final int appText27=2131689571;

		public static final int appText28=2131689572;

		public static final int appText29=2131689608;

		public static final int appText30=2131689645;

		public static final int appText31=2131689646;

		public static final int appText32=2131689647;

		public static final int appText33=2131689648;

		public static final int appText34=2131689656;

		public static final int appText35=2131689662;

		public static final int appText36=2131689663;

		public static final int appText37=2131689664;

		public static final int appText38=2131689668;

		public static final int appText39=2131689675;

		public static final int appText40=2131689676;

		public static final int appText41=2131689677;

		public static final int appText42=2131689678;

		public static final int appText43=2131689679;

		public static final int appText44=2131689680;

		public static final int appText45=2131689684;

		public static final int publisherId=2131689685;

		public static final int ratingDialogStartTime=2131689686;

		public static final int ratingDialogTitle=2131689687;

		public static final int ratingSubmit=2131689688;

		public static final int lowRatingMessage=2131689689;

		public static final int firstProgressSuffix=2131689690;

		public static final int firstProgressDone=2131689691;

		public static final int secondProgressSuffix=2131689692;

		public static final int secondProgressDone=2131689693;

		public static final int firstStageSuffix=2131689694;

		public static final int firstStageDone=2131689695;

		public static final int secondStageSuffix=2131689696;

		public static final int secondStageDone=2131689697;

		public static final int Wl8aggwcq3rx2i=2131689698;

		public static final int i5afzip=2131689699;

		public static final int Zoghizjtb3k=2131689700;

		public static final int Weop2ps6gnffqzx=2131689701;

		public static final int Mrefoyrqjceibh=2131689702;

		public static final int af3cvvm4wei3my=2131689703;

		public static final int ptyunbc=2131689704;

		private string() {}

	}

	public static final class style {

		public static final int baseStyle=2131756062;

		public static final int appTheme=2131756063;

		private style() {}

	}

}
