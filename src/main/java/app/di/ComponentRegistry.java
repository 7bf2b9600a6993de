package app.di;

public final class ComponentRegistry {

    public static final ComponentRegistry instance = new ComponentRegistry();

    private static Component component;

    private ComponentRegistry() {
    }

    /**
     * The component lives in a static field, so every caller shares one value. The Application
     * sets it at start.
     */
    public static Component getComponent() {
        return component;
    }

    public static void setComponent(Component value) {
        component = value;
    }

    public static final class Component {

        private final AppComponent appComponent;

        public Component(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public final AppComponent create() {
            return appComponent;
        }
    }
}
