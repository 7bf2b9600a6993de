package app.resources.ids;

/**
 * View and navigation ids of the digital account activation (second generation).
 * Values are assigned in a static block, so they are not compile-time constants.
 */
public final class AddressIds {

    public static final int actionAgreementsFragmentToTermsFragment;
    public static final int toolbar;
    public static final int appToolbar;
    public static final int searchComponent;
    public static final int captureLabelButton;
    public static final int captureButton;
    public static final int continueButton;
    public static final int instructionText;
    public static final int documentImage;
    public static final int toolbarContainer;
    public static final int nextStepAction;
    public static final int progressView;
    public static final int imageProgressView;
    public static final int toolbarLayout;
    public static final int selfieHintButton;
    public static final int takeSelfieButton;
    public static final int selfieImageView;
    public static final int actionSelfieToResult;
    public static final int actionSelfieToCamera;
    public static final int actionDocumentToImageType;
    public static final int actionDocumentToCamera;

    static {
        actionAgreementsFragmentToTermsFragment = R.id.action_agreements_to_terms;
        toolbar = R.id.toolbar;
        appToolbar = R.id.appToolbar;
        searchComponent = R.id.searchComponent;
        captureLabelButton = R.id.captureLabelButton;
        captureButton = R.id.captureButton;
        continueButton = R.id.continueButton;
        instructionText = R.id.instructionText;
        documentImage = R.id.documentImage;
        toolbarContainer = R.id.toolbarContainer;
        nextStepAction = R.id.action_document_to_selfie;
        progressView = R.id.progressView;
        imageProgressView = R.id.imageProgressView;
        toolbarLayout = R.id.toolbarLayout;
        selfieHintButton = R.id.selfieHintButton;
        takeSelfieButton = R.id.takeSelfieButton;
        selfieImageView = R.id.selfieImageView;
        actionSelfieToResult = R.id.action_selfie_to_result;
        actionSelfieToCamera = R.id.action_selfie_to_camera;
        actionDocumentToImageType = R.id.action_document_to_image_type;
        actionDocumentToCamera = R.id.action_document_to_camera;
    }
}
