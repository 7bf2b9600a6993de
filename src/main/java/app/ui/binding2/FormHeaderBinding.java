/*
 * Binds a layout whose root view is itself a FormHeaderComponent, so the root and the exposed
 * formHeader field are the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources2.LayoutIds;

import kit.merci.components.forms.ui.FormHeaderComponent;

public final class FormHeaderBinding implements ViewBinding {

  @NonNull
  private final FormHeaderComponent rootView;

  @NonNull
  public final FormHeaderComponent formHeader;

  private FormHeaderBinding(@NonNull FormHeaderComponent rootView,
      @NonNull FormHeaderComponent formHeader) {
    this.rootView = rootView;
    this.formHeader = formHeader;
  }

  @Override
  @NonNull
  public FormHeaderComponent getRoot() {
    return rootView;
  }

  /**
   * Passes false for attachToRoot so that inflate returns the inflated view rather than the
   * parent. The view is then added to parent only when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static FormHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.formHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormHeaderBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView"; a root of another type fails the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FormHeaderComponent formHeader = (FormHeaderComponent) rootView;

    return new FormHeaderBinding((FormHeaderComponent) rootView, formHeader);
  }
}
