/*
 * Builds an alert dialog whose window background is a shape drawable filled with the themed
 * background colour, inset from the window edges and given the platform dialog corner radius where
 * available. The constructor resolves the themed context, reads four insets and the background
 * colour from the dialog style attributes, and stores the drawable and inset Rect; create() then
 * applies both to the built dialog's window. o and p only write text and listener pairs into the
 * alert params.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.zenromex.camerablockfree.R;

public final class MaterialAlertDialogBuilder extends AlertDialogBuilderBase {
  public final ShapeBackgroundDrawable background;
  public final Rect insets;

  /**
   * The themed context must exist before super() runs, so it comes from static helpers; an
   * explicit non-zero overrideThemeResId takes precedence over the theme attribute.
   */
  public MaterialAlertDialogBuilder(Context context, int overrideThemeResId) {
    super(
        createMaterialAlertDialogThemedContext(context),
        resolveMaterialAlertDialogThemeOverlay(context, overrideThemeResId));

    // All attribute lookups below use the params context instead of the constructor's argument.
    Context dialogContext = ((AlertParams) this.params).context;
    Resources.Theme theme = dialogContext.getTheme();
    int[] textAppearanceIndices = new int[0];

    ThemeChecker.checkTheme(
        dialogContext, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);

    ThemeChecker.checkStyledAttributes(
        dialogContext,
        null,
        Styleables.materialAlertDialogAttrs,
        R.attr.alertDialogStyle,
        R.style.MaterialAlertDialog_MaterialComponents,
        textAppearanceIndices);

    TypedArray a = dialogContext.obtainStyledAttributes(
        null, Styleables.materialAlertDialogAttrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);

    // Each inset takes the style's value when set and otherwise the default dimension; styleable
    // indices 0 to 3 hold bottom, end, start and top.
    int insetLeft = a.getDimensionPixelSize(
        2,
        dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));

    int insetTop = a.getDimensionPixelSize(
        3,
        dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));

    int insetRight = a.getDimensionPixelSize(
        1,
        dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));

    int insetBottom = a.getDimensionPixelSize(
        0,
        dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));

    // Recycled right after the insets are read; a fresh TypedArray is obtained later for the
    // colour.
    a.recycle();

    // Example: start 24 and end 16 in right-to-left layout give Rect(16, top, 24, bottom);
    // left-to-right gives Rect(24, top, 16, bottom).
    int layoutDirection = dialogContext.getResources().getConfiguration().getLayoutDirection();

    // Start and end insets swap sides in right-to-left layouts
    insets = new Rect(layoutDirection == View.LAYOUT_DIRECTION_RTL ? insetRight : insetLeft, insetTop,
        layoutDirection != View.LAYOUT_DIRECTION_RTL ? insetRight : insetLeft, insetBottom);

    // The surface colour is only the fallback for index 4 when the style sets no background
    // colour.
    int surfaceColor = ColorResolver.resolveColor(
        R.attr.colorSurface, dialogContext, MaterialAlertDialogBuilder.class.getCanonicalName());

    a = dialogContext.obtainStyledAttributes(
        null, Styleables.materialAlertDialogAttrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);

    int backgroundColor = a.getColor(4, surfaceColor);
    a.recycle();

    ShapeBackgroundDrawable materialShapeDrawable = new ShapeBackgroundDrawable(dialogContext, null,
        R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);

    materialShapeDrawable.initElevationOverlay(dialogContext);
    materialShapeDrawable.setFillColor(ColorStateList.valueOf(backgroundColor));

    // The platform dialog corner radius attribute is read only on API 28 and newer; older versions
    // keep the drawable's default shape.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      TypedValue value = new TypedValue();

      theme.resolveAttribute(android.R.attr.dialogCornerRadius, value, true);
      float cornerSize = value.getDimension(((AlertParams) this.params).context.getResources().getDisplayMetrics());

      // Only a dimension-typed, non-negative radius replaces the corners; any other attribute type
      // leaves the shape as it is.
      if (value.type == TypedValue.TYPE_DIMENSION && cornerSize >= 0) {
        materialShapeDrawable.setShapeAppearanceModel(materialShapeDrawable.state.shapeModel.withCornerSize(cornerSize));
      }
    }

    background = materialShapeDrawable;
  }

  private static Context createMaterialAlertDialogThemedContext(Context context) {
    TypedValue typedValue = AttrResolver.resolve(context, R.attr.materialAlertDialogTheme);

    // A missing materialAlertDialogTheme attribute yields 0, which means no extra overlay wrapper
    // is applied.
    int materialAlertDialogThemeOverlay = typedValue == null
        ? 0
        : typedValue.data;

    Context originalContext = ElementKind.wrapTheme(R.attr.alertDialogStyle,
        R.style.MaterialAlertDialog_MaterialComponents, context, null, new int[0]);

    if (materialAlertDialogThemeOverlay != 0) {
      originalContext = new ThemedContextWrapper(originalContext, materialAlertDialogThemeOverlay);
    }

    return originalContext;
  }

  private static int resolveMaterialAlertDialogThemeOverlay(Context context, int overlayThemeRes) {
    // Returns the explicit theme when non-zero, else the theme attribute's data, or 0 when the
    // attribute is absent.
    if (overlayThemeRes != 0)
      return overlayThemeRes;

    TypedValue outValue = AttrResolver.resolve(context, R.attr.materialAlertDialogTheme);

    if (outValue == null)
      return 0;

    return outValue.data;
  }

  @Override
  public CompatAlertDialog create() {
    CompatAlertDialog dialog = super.create();
    Window window = dialog.getWindow();
    View dialogView = window.getDecorView();

    // The drawable takes the decor view's elevation.
    if (background != null) {
      background.setElevation(dialogView.getElevation());
    }

    // The InsetDrawable leaves transparent margins of the stored inset sizes around the shape.
    window.setBackgroundDrawable(new InsetDrawable(background,
        insets.left, insets.top, insets.right, insets.bottom));

    // The touch listener gets the same insets Rect that sized the background.
    dialogView.setOnTouchListener(new DialogInsetTouchListener(dialog, insets));
    return dialog;
  }

  public void o(String text, DialogButtonListener listener) {
    AlertParams orig = (AlertParams) this.params;
    orig.j = text;
    orig.k = listener;
  }

  public void p(String text, DialogInterface.OnClickListener listener) {
    AlertParams orig = (AlertParams) this.params;
    orig.h = text;
    orig.i = listener;
  }
}
