/*
 * Callback that applies a loaded typeface to the FontCache stored in the holder's payload, and
 * falls back to the typeface it was built with when loading fails. Setting cancelled makes both
 * callbacks do nothing.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontLoadCallback extends ResultCallback
{
	public final Typeface typeface;
	public final MultiTypeHolder holder;
	public boolean cancelled;

	public FontLoadCallback(MultiTypeHolder holder, Typeface typeface)
	{
		this.typeface = typeface;
		this.holder = holder;
	}

	@Override
	public void onFontLoaded(Typeface typeface, boolean fromMemoryCache)
	{
		if (!cancelled)
		{
			final FontCache fontCache = (FontCache) holder.payload;
			// The cache is recalculated only when applyTypeface reports a change.
			if (fontCache.applyTypeface(typeface))
			{
				fontCache.recalculate(false);
			}
		}
	}

	@Override
	public void onFontLoadFailed(int reason)
	{
		if (!cancelled)
		{
			final FontCache fontCache = (FontCache) holder.payload;
			// On failure, the typeface supplied at construction is applied instead of a loaded
			// one.
			if (fontCache.applyTypeface(typeface))
			{
				fontCache.recalculate(false);
			}
		}
	}
}
