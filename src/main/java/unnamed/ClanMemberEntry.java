/*
 * Presents one row of a shared member table as a ClanMember: only the table and a row index are
 * stored, and each getter reads that row when called, so results follow later changes to the
 * table. Equality and hashing use only name and rank, read through those getters, and canEqual
 * decides whether two objects may compare at all. A static sprite copy that clips to the
 * Rasterizer clip rectangle is also kept here.
 */
package unnamed;

import java.time.LocalDate;

import net.runelite.api.clan.ClanMember;
import net.runelite.api.clan.ClanRank;

public class ClanMemberEntry implements ClanMember {

	public final BufferWriter members;
	public final int index;

	@Override
	public LocalDate getJoinDate() {
		// Stored values are day counts added to epoch day 11745; for example, a stored 30 gives
		// the date 30 days after a stored 0.
		int days = this.members.joinDays[this.index];
		return LocalDate.ofEpochDay(11745 + days);
	}

	@Override
	public String getName() {
		return this.members.getNames()[this.index];
	}

	@Override
	public int hashCode() {
		// Combines name, then rank, with multiplier 59 and uses 43 for a null field: hash = (1*59
		// + h(name))*59 + h(rank).
		byte prime = 59;
		byte result = 1;
		String name = getName();

		int hash;
		int fieldHash;

		if (null == name) {
			fieldHash = 43;
		} else {
			fieldHash = name.hashCode();
		}

		int partial = result * prime + fieldHash;
		ClanRank rank = getRank();

		if (null == rank) {
			fieldHash = 43;
		} else {
			fieldHash = rank.hashCode();
		}

		hash = partial * prime + fieldHash;
		return hash;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof ClanMemberEntry)) {
			return false;
		} else {
			ClanMemberEntry member = (ClanMemberEntry) other;

			// Lets the other object refuse the comparison, so equals stays symmetric when a
			// subclass overrides canEqual.
			if (!member.canEqual(this)) {
				return false;
			} else {
				// Names must be both null or equal; any mismatch returns false before rank is
				// checked.
				nameCheck:
				{
					Object name = getName();
					Object otherName = member.getName();

					if (null == name) {
						if (null == otherName) {
							break nameCheck;
						}
					} else if (name.equals(otherName)) {
						break nameCheck;
					}

					return false;
				}

				rankCheck:
				{
					Object rank = getRank();
					Object otherRank = member.getRank();

					if (null == rank) {
						if (null == otherRank) {
							break rankCheck;
						}
					} else if (rank.equals(otherRank)) {
						break rankCheck;
					}

					return false;
				}

				return true;
			}
		}
	}

	@Override
	public ClanRank getRank() {
		int rank = this.members.getRanks()[this.index];
		// Turns the stored rank number into a ClanRank through client.rankOf.
		return client.rankOf(rank);
	}

	// Copies the sprite into the target buffer, clipped to the current clip rectangle
	public static void drawImage(MapSprite sprite, int x, int y) {
		if (null == sprite) {
			sprite.setOffset(x, x);
		}

		// Applies the sprite's offsets, then trims rows and columns that fall outside the clip
		// rectangle. The start indexes move forward and the per-row skips grow, so drawPixels can
		// copy row by row.
		x += sprite.offsetX;
		y += sprite.offsetY;
		int destIndex = x + y * Rasterizer.width;
		int srcIndex = 0;
		int drawHeight = sprite.height;
		int drawWidth = sprite.width;
		int destStep = Rasterizer.width - drawWidth;
		int srcStep = 0;
		int clip;

		// Example: y = -3 with clipTop 0 drops 3 rows, moving srcIndex forward by 3*width and
		// destIndex by 3*Rasterizer.width.
		if (y < Rasterizer.clipTop) {
			clip = Rasterizer.clipTop - y;
			drawHeight -= clip;
			y = Rasterizer.clipTop;
			srcIndex += clip * drawWidth;
			destIndex += clip * Rasterizer.width;
		}

		if (y + drawHeight > Rasterizer.clipBottom) {
			drawHeight -= y + drawHeight - Rasterizer.clipBottom;
		}

		// Left clipping shifts both start indexes and adds the trimmed columns to both row skips,
		// so each row still ends at the right place.
		if (x < Rasterizer.clipLeft) {
			clip = Rasterizer.clipLeft - x;
			drawWidth -= clip;
			x = Rasterizer.clipLeft;
			srcIndex += clip;
			destIndex += clip;
			srcStep += clip;
			destStep += clip;
		}

		// Right clipping only shortens the row and widens the skips, because the start indexes are
		// already correct.
		if (x + drawWidth > Rasterizer.clipRight) {
			clip = x + drawWidth - Rasterizer.clipRight;
			drawWidth -= clip;
			srcStep += clip;
			destStep += clip;
		}

		// A sprite that lies wholly outside the clip rectangle ends with zero or negative size
		// here and draws nothing.
		if (drawWidth > 0 && drawHeight > 0) {
			MapSprite.drawPixels(Rasterizer.pixels, sprite.pixels, sprite.pixelOffset, srcIndex, destIndex, drawWidth, drawHeight, destStep, srcStep);
		}
	}

	public boolean canEqual(Object other) {
		return other instanceof ClanMemberEntry;
	}

	@Override
	public String toString() {
		return "ClanMemberImpl(getName=" + getName() + ", getRank=" + getRank() + ")";
	}

	public ClanMemberEntry(BufferWriter members, int index) {
		this.members = members;
		this.index = index;
	}
}
