package kit.merci.marketplace;

// View resource ids of this module.
public final class MarketplaceViewIds {
    /**
     * None of these fields is initialized in its declaration, so none is a constant variable.
     * Other classes read each value at run time instead of copying it in. None can serve as a
     * switch case label, so compare with if/else instead.
     */
    public static final int idUpperA;
    public static final int idUpperA0;
    public static final int idUpperA1;
    public static final int idUpperB;
    public static final int idUpperB0;
    public static final int idUpperB1;
    public static final int idUpperC;
    public static final int idUpperC0;
    public static final int idUpperC1;
    public static final int idUpperD;
    public static final int idUpperD0;
    public static final int idUpperD1;
    public static final int idUpperE;
    public static final int idUpperE0;
    public static final int idUpperE1;
    public static final int idUpperF;
    public static final int idUpperF0;
    public static final int idUpperF1;
    public static final int idUpperG;
    public static final int idUpperG0;
    public static final int idUpperG1;
    public static final int idUpperH;
    public static final int idUpperH0;
    public static final int idUpperH1;
    public static final int idUpperI;
    public static final int idUpperI0;
    public static final int idUpperI1;
    public static final int idUpperJ;
    public static final int idUpperJ0;
    public static final int idUpperJ1;
    public static final int idUpperK;
    public static final int idUpperK0;
    public static final int idUpperK1;
    public static final int idUpperL;
    public static final int idUpperL0;
    public static final int idUpperL1;
    public static final int idUpperM;
    public static final int idUpperM0;
    public static final int idUpperM1;
    /**
     * From idUpperN through idUpperZ each letter has only a base and a 0 field. There is no 1
     * field for these letters.
     */
    public static final int idUpperN;
    public static final int idUpperN0;
    public static final int idUpperO;
    public static final int idUpperO0;
    public static final int idUpperP;
    public static final int idUpperP0;
    public static final int idUpperQ;
    public static final int idUpperQ0;
    public static final int idUpperR;
    public static final int idUpperR0;
    public static final int idUpperS;
    public static final int idUpperS0;
    public static final int idUpperT;
    public static final int idUpperT0;
    public static final int idUpperU;
    public static final int idUpperU0;
    public static final int idUpperV;
    public static final int idUpperV0;
    public static final int idUpperW;
    public static final int idUpperW0;
    public static final int idUpperX;
    public static final int idUpperX0;
    public static final int idUpperY;
    public static final int idUpperY0;
    public static final int idUpperZ;
    public static final int idUpperZ0;
    /**
     * In the lower-case group every letter from idLowerA to idLowerZ has a base, a 0 and a 1
     * field.
     */
    public static final int idLowerA;
    public static final int idLowerA0;
    public static final int idLowerA1;
    public static final int idLowerB;
    public static final int idLowerB0;
    public static final int idLowerB1;
    public static final int idLowerC;
    public static final int idLowerC0;
    public static final int idLowerC1;
    public static final int idLowerD;
    public static final int idLowerD0;
    public static final int idLowerD1;
    public static final int idLowerE;
    public static final int idLowerE0;
    public static final int idLowerE1;
    public static final int idLowerF;
    public static final int idLowerF0;
    public static final int idLowerF1;
    public static final int idLowerG;
    public static final int idLowerG0;
    public static final int idLowerG1;
    public static final int idLowerH;
    public static final int idLowerH0;
    public static final int idLowerH1;
    public static final int idLowerI;
    public static final int idLowerI0;
    public static final int idLowerI1;
    public static final int idLowerJ;
    public static final int idLowerJ0;
    public static final int idLowerJ1;
    public static final int idLowerK;
    public static final int idLowerK0;
    public static final int idLowerK1;
    public static final int idLowerL;
    public static final int idLowerL0;
    public static final int idLowerL1;
    public static final int idLowerM;
    public static final int idLowerM0;
    public static final int idLowerM1;
    public static final int idLowerN;
    public static final int idLowerN0;
    public static final int idLowerN1;
    public static final int idLowerO;
    public static final int idLowerO0;
    public static final int idLowerO1;
    public static final int idLowerP;
    public static final int idLowerP0;
    public static final int idLowerP1;
    public static final int idLowerQ;
    public static final int idLowerQ0;
    public static final int idLowerQ1;
    public static final int idLowerR;
    public static final int idLowerR0;
    public static final int idLowerR1;
    public static final int idLowerS;
    public static final int idLowerS0;
    public static final int idLowerS1;
    public static final int idLowerT;
    public static final int idLowerT0;
    public static final int idLowerT1;
    public static final int idLowerU;
    public static final int idLowerU0;
    public static final int idLowerU1;
    public static final int idLowerV;
    public static final int idLowerV0;
    public static final int idLowerV1;
    public static final int idLowerW;
    public static final int idLowerW0;
    public static final int idLowerW1;
    public static final int idLowerX;
    public static final int idLowerX0;
    public static final int idLowerX1;
    public static final int idLowerY;
    public static final int idLowerY0;
    public static final int idLowerY1;
    public static final int idLowerZ;
    public static final int idLowerZ0;
    public static final int idLowerZ1;

    /**
     * Named ids, pointing at R.
     */
    public static final int navHostFragment = R.id.navHostFragment;
    public static final int bottomNavigationView = R.id.bottomNavigationView;
    public static final int walletItem = R.id.walletItem;
    public static final int marketplaceItem = R.id.marketplaceItem;
    public static final int payItem = R.id.payItem;
    public static final int drawerLayout = R.id.drawerLayout;
    public static final int toolbar = R.id.toolbar;
    public static final int appToolbar = R.id.appToolbar;
    public static final int categoriesRecyclerView = R.id.categoriesRecyclerView;
    public static final int popularRecyclerView = R.id.popularRecyclerView;
    public static final int favoritesRecyclerView = R.id.favoritesRecyclerView;
    public static final int homeFavoritesContainer = R.id.homeFavoritesContainer;
    public static final int popularSeeMoreButton = R.id.popularSeeMoreButton;
    public static final int favoritesSeeMoreButton = R.id.favoritesSeeMoreButton;
    public static final int categoriesSeeMoreButton = R.id.categoriesSeeMoreButton;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int closeButton = R.id.closeButton;
    public static final int categoriesTitle = R.id.categoriesTitle;
    public static final int categoryButtonContainer = R.id.categoryButtonContainer;
    public static final int categoryButton = R.id.categoryButton;
    public static final int categoryButtonText = R.id.categoryButtonText;
    public static final int popular_favorite_button = R.id.popular_favorite_button;
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int recyclerView = R.id.recyclerView;
    public static final int toolbarTitle = R.id.toolbarTitle;
    public static final int categoryTextView = R.id.categoryTextView;
    public static final int merchantIconView = R.id.merchantIconView;
    public static final int merchantTextView = R.id.merchantTextView;
    public static final int noMerchantsContainer = R.id.noMerchantsContainer;
    public static final int subcategoriesList = R.id.subcategoriesList;
    public static final int merchant_img_view = R.id.merchant_img_view;
    public static final int merchant_name = R.id.merchant_name;
    public static final int divider_1 = R.id.divider_1;
    public static final int subcategory_merchant_list = R.id.subcategory_merchant_list;
    public static final int subcategory_see_more = R.id.subcategory_see_more;
    public static final int subcategory_title = R.id.subcategory_title;
    public static final int toolbarOverlayView = R.id.toolbarOverlayView;
    /**
     * The tab that asks for a logged customer: the wallet, reached through its global action.
     */
    public static final int loginRequiredTab = R.id.action_walletMain;
    /**
     * The categories list shows the same cell as the home grid (LayoutIds.categoryItem), so its
     * image and title are the home cell's views.
     */
    public static final int button = R.id.categoryButton;
    public static final int textView = R.id.categoryButtonText;
    // web checkout overflow menu
    public static final int openInBrowserItem = R.id.openInBrowserItem;
    public static final int copyLinkItem = R.id.copyLinkItem;

    static {
        // Each value is written once, when the class is first initialized. Because callers do not
        // inline it, a change here reaches them without recompiling them.
        idUpperA = 2131296522;
        idUpperA0 = 2131296880;
        idUpperA1 = 2131297268;
        idUpperB = 2131296523;
        idUpperB0 = 2131296881;
        idUpperB1 = 2131297277;
        idUpperC = 2131296524;
        idUpperC0 = 2131296889;
        idUpperC1 = 2131297278;
        idUpperD = 2131296555;
        idUpperD0 = 2131296896;
        idUpperD1 = 2131297279;
        idUpperE = 2131296556;
        idUpperE0 = 2131296925;
        idUpperE1 = 2131297281;
        idUpperF = 2131296557;
        idUpperF0 = 2131296927;
        idUpperF1 = 2131297289;
        idUpperG = 2131296559;
        idUpperG0 = 2131296932;
        idUpperG1 = 2131297306;
        idUpperH = 2131296561;
        idUpperH0 = 2131296938;
        idUpperH1 = 2131297313;
        idUpperI = 2131296562;
        idUpperI0 = 2131296942;
        idUpperI1 = 2131297317;
        idUpperJ = 2131296569;
        idUpperJ0 = 2131296948;
        idUpperJ1 = 2131297320;
        idUpperK = 2131296572;
        idUpperK0 = 2131296949;
        idUpperK1 = 2131297321;
        idUpperL = 2131296574;
        idUpperL0 = 2131296950;
        idUpperL1 = 2131297323;
        idUpperM = 2131296581;
        idUpperM0 = 2131296969;
        idUpperM1 = 2131297353;
        idUpperN = 2131296583;
        idUpperN0 = 2131296972;
        idUpperO = 2131296585;
        idUpperO0 = 2131296973;
        idUpperP = 2131296587;
        idUpperP0 = 2131296975;
        idUpperQ = 2131296605;
        idUpperQ0 = 2131296979;
        idUpperR = 2131296616;
        idUpperR0 = 2131296980;
        idUpperS = 2131296654;
        idUpperS0 = 2131296981;
        idUpperT = 2131296656;
        idUpperT0 = 2131296985;
        idUpperU = 2131296667;
        idUpperU0 = 2131296988;
        idUpperV = 2131296676;
        idUpperV0 = 2131297011;
        idUpperW = 2131296687;
        idUpperW0 = 2131297019;
        idUpperX = 2131296697;
        idUpperX0 = 2131297020;
        idUpperY = 2131296702;
        idUpperY0 = 2131297021;
        idUpperZ = 2131296704;
        idUpperZ0 = 2131297025;
        // The two groups' numbers interleave rather than sit in separate ranges. For example,
        // idLowerZ is 2131296521, one below idUpperA's 2131296522.
        idLowerA = 2131296308;
        idLowerA0 = 2131296706;
        idLowerA1 = 2131297031;
        idLowerB = 2131296374;
        idLowerB0 = 2131296707;
        idLowerB1 = 2131297050;
        idLowerC = 2131296378;
        idLowerC0 = 2131296739;
        idLowerC1 = 2131297051;
        idLowerD = 2131296380;
        idLowerD0 = 2131296741;
        idLowerD1 = 2131297053;
        idLowerE = 2131296382;
        idLowerE0 = 2131296757;
        idLowerE1 = 2131297058;
        idLowerF = 2131296385;
        idLowerF0 = 2131296775;
        idLowerF1 = 2131297061;
        idLowerG = 2131296395;
        idLowerG0 = 2131296776;
        idLowerG1 = 2131297065;
        idLowerH = 2131296396;
        idLowerH0 = 2131296782;
        idLowerH1 = 2131297067;
        idLowerI = 2131296402;
        idLowerI0 = 2131296789;
        idLowerI1 = 2131297093;
        idLowerJ = 2131296411;
        idLowerJ0 = 2131296790;
        idLowerJ1 = 2131297096;
        idLowerK = 2131296418;
        idLowerK0 = 2131296802;
        idLowerK1 = 2131297100;
        idLowerL = 2131296427;
        idLowerL0 = 2131296804;
        idLowerL1 = 2131297102;
        idLowerM = 2131296432;
        idLowerM0 = 2131296821;
        idLowerM1 = 2131297145;
        idLowerN = 2131296433;
        idLowerN0 = 2131296822;
        idLowerN1 = 2131297151;
        idLowerO = 2131296445;
        idLowerO0 = 2131296823;
        idLowerO1 = 2131297152;
        idLowerP = 2131296446;
        idLowerP0 = 2131296839;
        idLowerP1 = 2131297153;
        idLowerQ = 2131296447;
        idLowerQ0 = 2131296846;
        idLowerQ1 = 2131297192;
        idLowerR = 2131296448;
        idLowerR0 = 2131296851;
        idLowerR1 = 2131297195;
        idLowerS = 2131296451;
        idLowerS0 = 2131296856;
        idLowerS1 = 2131297196;
        idLowerT = 2131296458;
        idLowerT0 = 2131296864;
        idLowerT1 = 2131297197;
        idLowerU = 2131296466;
        idLowerU0 = 2131296866;
        idLowerU1 = 2131297198;
        idLowerV = 2131296486;
        idLowerV0 = 2131296867;
        idLowerV1 = 2131297207;
        idLowerW = 2131296518;
        idLowerW0 = 2131296874;
        idLowerW1 = 2131297241;
        idLowerX = 2131296519;
        idLowerX0 = 2131296877;
        idLowerX1 = 2131297250;
        idLowerY = 2131296520;
        idLowerY0 = 2131296878;
        idLowerY1 = 2131297251;
        idLowerZ = 2131296521;
        idLowerZ0 = 2131296879;
        idLowerZ1 = 2131297263;
    }
}
