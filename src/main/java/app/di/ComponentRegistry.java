package app.di;

public final class ComponentRegistry {

    public static final ComponentRegistry instance = new ComponentRegistry();

    private static Component component;

    private ComponentRegistry() {
    }

    /**
     * The component lives in a static field, so every caller of the single instance shares one
     * value.
     */
    public final Component getComponent() {
        return component;
    }

    public static final class Component {

        public final AppComponent create() {
            throw null;
        }
    }
}
