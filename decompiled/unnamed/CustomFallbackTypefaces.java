/*
 * Builds platform Typefaces from font resources or from font files opened through a
 * ContentResolver, using the FontFamily and CustomFallbackBuilder APIs. Each create method puts
 * the fonts that load into a FontFamily. It picks the member whose weight and slant are closest to
 * the requested style bits and gives the Typeface that member's style. The list variant adds
 * further families as fallbacks behind the first. Fonts that fail to load are skipped, and any
 * other exception makes the method return null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.List;

public final class CustomFallbackTypefaces extends TypefaceFactory
{
    /**
     * Bit 1 of style means bold (weight 700) and bit 2 means italic. For style 3, a 400-weight
     * italic font scores 3 and a 700 upright font scores 2, so the upright bold one is returned.
     * The family must hold at least one font.
     */
    public static Font findBestFont(FontFamily family, int style)
    {
        boolean bold = (style & 1) != 0;
        boolean italic = (style & 2) != 0;
        FontStyle targetStyle = new FontStyle(bold ? 700 : 400, italic ? 1 : 0);
        Font bestFont = family.getFont(0);
        int bestScore = styleDistance(targetStyle, bestFont.getStyle());

        // Font 0 seeds the best match, so the scan starts at 1; the strict comparison keeps the
        // earliest font on ties.
        for (int i = 1; i < family.getSize(); i++)
        {
            Font font = family.getFont(i);
            int score = styleDistance(targetStyle, font.getStyle());
            if (score < bestScore)
            {
                bestScore = score;
                bestFont = font;
            }
        }
        return bestFont;
    }

    /**
     * Opens each URI read-only and builds a Font with the given weight, slant and collection
     * index; the first font that loads seeds the builder. Returns null when no font loads, which
     * every caller treats as failure.
     */
    public static FontFamily buildFontFamily(FontFileInfo[] fonts,
                                              ContentResolver resolver) {
        FontFamily.Builder familyBuilder = null;
        for (FontFileInfo fontInfo : fonts) {
            try {
                ParcelFileDescriptor fd =
                        resolver.openFileDescriptor(fontInfo.uri, "r", null);
                // A provider may hand back no descriptor; that font is skipped.
                if (fd == null) {
                    continue;
                }
                try {
                    Font font = new Font.Builder(fd)
                            .setWeight(fontInfo.weight)
                            .setSlant(
                                    fontInfo.italic
                                            ? android.graphics.fonts.FontStyle.FONT_SLANT_ITALIC
                                            : android.graphics.fonts.FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(fontInfo.ttcIndex)
                            .build();
                    if (familyBuilder == null) familyBuilder = new FontFamily.Builder(font);
                    else familyBuilder.addFont(font);
                } finally {
                    // Closed after the build attempt whether it succeeded or threw.
                    fd.close();
                }
            } catch (IOException ignore) {
            }
        }
        return familyBuilder == null ? null : familyBuilder.build();
    }

    public static int styleDistance(FontStyle style, FontStyle other) {
        // Every 100 units of weight difference cost 1, a slant mismatch costs 2.
        int slantPenalty = style.getSlant() == other.getSlant() ? 0 : 2;
        // Integer division drops partial hundreds: weights 400 and 450 cost 0, while 400 and 700
        // cost 3.
        int weightPenalty = Math.abs(style.getWeight() - other.getWeight()) / 100;
        return slantPenalty + weightPenalty;
    }

    @Override
    public final Typeface createFromResourceFamily(Context context, FontFamilyResource family, Resources resources, int style) {
        try {
            FontFamily.Builder familyBuilder = null;
            // An entry whose resource fails with IOException is left out instead of failing the
            // whole family.
            for (FontFileResource font : family.entries) {
                try {
                    Font ttfFont = new Font.Builder(resources, font.resourceId)
                            .setWeight(font.weight)
                            .setSlant(
                                    font.italic
                                            ? android.graphics.fonts.FontStyle.FONT_SLANT_ITALIC
                                            : android.graphics.fonts.FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(font.ttcIndex)
                            .setFontVariationSettings(font.variationSettings)
                            .build();
                    if (familyBuilder == null) familyBuilder = new FontFamily.Builder(ttfFont);
                    else familyBuilder.addFont(ttfFont);
                } catch (IOException ignore) {
                }
            }
            // No entry loaded, so there is no family to build from.
            if (familyBuilder == null) return null;
            FontFamily fontFamily = familyBuilder.build();
            Font bestMatch = findBestFont(fontFamily, style);
            // The chosen font's own weight and slant become the Typeface style, not the raw
            // requested bits.
            return new Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(bestMatch.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Typeface createFromFontInfo(Context context, FontFileInfo[] fonts, int style) {
        ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily fontFamily = buildFontFamily(fonts, resolver);
            if (fontFamily == null) return null;
            Font bestMatch = findBestFont(fontFamily, style);
            return new Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(bestMatch.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Typeface createFromFontInfoList(Context context, List families,
            int style) {
        ContentResolver resolver = context.getContentResolver();
        try {
            // The first array is the primary family, and a null result here fails the call. An
            // empty list throws here and also ends in null. Later arrays that load nothing are
            // simply not added as fallbacks.
            FontFamily baseFamily = buildFontFamily((FontFileInfo[]) families.get(0), resolver);
            if (baseFamily == null) return null;
            Typeface.CustomFallbackBuilder builder =
                    new Typeface.CustomFallbackBuilder(baseFamily);
            for (int i = 1; i < families.size(); i++) {
                FontFamily fallbackFamily =
                        buildFontFamily((FontFileInfo[]) families.get(i), resolver);
                if (fallbackFamily != null) builder.addCustomFallback(fallbackFamily);
            }
            // Style matching looks only at the base family, never at the fallbacks.
            Font bestMatch = findBestFont(baseFamily, style);
            return builder.setStyle(bestMatch.getStyle()).build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Typeface createFromResourceFont(
            Context context, Resources resources, int id, String path, int style) {
        try {
            // Weight and slant come from the font itself; the style and path arguments are not
            // used.
            Font font = new Font.Builder(resources, id).build();
            FontFamily fontFamily = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }
}
