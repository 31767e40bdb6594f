package app.setup;

import com.daldenia.vm.application.contacthandling.ContactBadge;

/**
 * kind records which constructor filled value: 0 for ImageFragment, 1 for ContactBadge.
 */
public final class BadgeHolder
{
	public final int kind;
	public final Object value;

	public BadgeHolder(ImageFragment value)
	{
		kind = 0;
		this.value = value;
	}

	public BadgeHolder(ContactBadge value, String unused)
	{
		kind = 1;
		this.value = value;
	}
}
