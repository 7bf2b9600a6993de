/*
 * Collects, as int constants, the R.id values of the activation form views, the R.navigation id of
 * the activation graph, and the ids of that graph's host, destinations and actions, so the
 * activation screens refer to all of them through one class. Each field holds the value R assigns
 * to the name it reads.
 */
package app.merci.digitalaccount.activation;

/**
 * View ids of the activation form layouts. The older names ending in Id that mean the same view
 * as a newer name (submitButtonId and button, maskedInputId and input, inputLayoutId and
 * inputLayout, textViewId and title) point at the same id, so one layout serves both.
 */
public final class NavigationIds {

    /**
     * Plain view ids: an id resolves against whichever activation layout is inflated, so one id
     * may name a view in several layouts.
     */
    public static final int actionButton = R.id.actionButton;

    public static final int addressInputId = R.id.addressInput;

    public static final int addressLayoutId = R.id.addressLayout;

    public static final int background = R.id.background;

    public static final int button = R.id.button;

    public static final int cameraContainerId = R.id.cameraContainer;

    public static final int cameraFooterViewId = R.id.cameraFooterView;

    public static final int cameraOverlayViewId = R.id.cameraOverlayView;

    public static final int cameraViewId = R.id.cameraView;

    public static final int cancelButtonId = R.id.cancelButton;

    public static final int cityInputId = R.id.cityInput;

    public static final int cityLayoutId = R.id.cityLayout;

    public static final int closeButtonId = R.id.closeButton;

    public static final int dividerViewId = R.id.dividerView;

    public static final int emailInputId = R.id.emailInput;

    public static final int emailLayoutId = R.id.emailLayout;

    public static final int headerComponentId = R.id.headerComponent;

    public static final int icon = R.id.icon;

    public static final int iconViewId = R.id.iconView;

    public static final int image = R.id.image;

    public static final int imageViewId = R.id.imageView;

    public static final int input = R.id.input;

    public static final int inputLayout = R.id.inputLayout;

    /**
     * Being equal to inputLayout, it cannot be told apart from it by comparing ids; the same holds
     * for the other aliased pairs.
     */
    public static final int inputLayoutId = R.id.inputLayout;

    public static final int loadingProgressViewId = R.id.loadingProgressView;

    public static final int maskedInputId = R.id.input;

    public static final int nameInputId = R.id.nameInput;

    public static final int nameLayoutId = R.id.nameLayout;

    public static final int overlay = R.id.overlay;

    public static final int overlayImageId = R.id.overlayImage;

    public static final int overlayImageViewId = R.id.overlayImageView;

    public static final int phoneInputId = R.id.phoneInput;

    public static final int phoneLayoutId = R.id.phoneLayout;

    public static final int preview = R.id.preview;

    public static final int previewImage = R.id.previewImage;

    public static final int previewOverlay = R.id.previewOverlay;

    public static final int progress = R.id.progress;

    public static final int progressViewId = R.id.progressView;

    public static final int retryButtonId = R.id.retryButton;

    public static final int search = R.id.search;

    public static final int secondaryButton = R.id.secondaryButton;

    public static final int shadow = R.id.shadow;

    public static final int submitButtonId = R.id.button;

    public static final int tertiaryButton = R.id.tertiaryButton;

    public static final int textViewId = R.id.title;

    public static final int title = R.id.title;

    public static final int unusedViewId = R.id.unusedView;

    // The activation graph and the steps it may start at; a photo step starts at its screen (the
    // camera screens hand their picture back to it).
    public static final int graph = R.navigation.digital_account_activation;

    /**
     * The view id of the container hosting the graph's destinations.
     */
    public static final int navHost = R.id.activationNavHost;

    /**
     * From here on, fields are destination ids in graph; start names the name fragment.
     */
    public static final int start = R.id.activationNameFragment;

    public static final int reprocess = R.id.activationReprocessFragment;

    public static final int documentCamera = R.id.activationDocumentFragment;

    public static final int selfieCamera = R.id.activationSelfieFragment;

    /**
     * Action ids rather than destinations: navigating with one follows that action from the
     * current destination, and navigation throws IllegalArgumentException where the graph defines
     * no such action there.
     */
    public static final int actionDocumentsDone = R.id.action_documents_done;

    /**
     * nextStep holds the selfie camera action and completedSheet the selfie result action,
     * whatever the field names suggest.
     */
    public static final int nextStep = R.id.action_selfie_camera;

    public static final int completedSheet = R.id.action_selfie_result;

    public static final int toolbar = R.id.toolbar;
}
