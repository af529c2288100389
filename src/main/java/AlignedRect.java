/**
 * Positions a rectangle relative to another one. placeAt first moves x and y onto a point of
 * anchorParent chosen by anchor, then applyAlignment shifts them so that the chosen point of this
 * rectangle, not its top-left corner, lands there. The values 1, 2, 4 and 8 each name one point:
 * e.g. anchor 8 on a 100x40 parent at (0,0) gives (100,20), and align 8 on a 30x10 rectangle then
 * yields (70,15). Any other value is read as bits, where 0x10 centres both axes. Without
 * anchorParent, anchoring is skipped and only the alignment shift applies. getOffset adds
 * bounds[2] and bounds[3] for anchor bits 1 and 2.
 */
public class AlignedRect
{
	public int x,y;
	public int width,height;

	public AlignedRect anchorParent;
	public boolean visible = true;
	
	public AlignedRect()
	{
	}
	
	public AlignedRect(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public void applyAlignment(int align) 
	{
		if(1 == align)
		{
			this.x -= this.width / 2;
		}
		else if(2 == align)
		{
			this.x -= this.width / 2;
			this.y -= this.height;
		}
		else if(4 == align)
		{
			this.y -= this.height / 2;
		}
		else if(8 == align)
		{
			this.x -= this.width;
			this.y -= this.height / 2;
		}
		else
		{
			if(0 != (align & 2))
			{
				this.y -= this.height;
			}
			if(0 != (align & 8))
			{
				this.x -= this.width;
			}
			if(0 != (align & 0x10))
			{
				this.x -= this.width / 2;
				this.y -= this.height / 2;
			}
		}
	}
	
	public int[] getOffset(int anchor, int[] bounds)
	{
		int[] offset = {0, 0};
		if(0 != (anchor & 1))
		{
			offset[0] += bounds[2];
		}
		if(0 != (anchor & 2))
		{
			offset[1] += bounds[3];
		}
		return offset;
	}
	
	public void placeAt(int anchor, int align)
	{
		this.anchorToParent(anchor);
		this.applyAlignment(align);
	}
	
	private void anchorToParent(int anchor)
	{
		if(null == this.anchorParent) return;
		
		if(1 == anchor)
		{
			this.x = this.anchorParent.x + this.anchorParent.width / 2;
			this.y = this.anchorParent.y;
		}
		else if(2 == anchor)
		{
			this.x = this.anchorParent.x + this.anchorParent.width / 2;
			this.y = this.anchorParent.y + this.anchorParent.height;
		}
		else if(4 == anchor)
		{
			this.x = this.anchorParent.x;
			this.y = this.anchorParent.y + this.anchorParent.height / 2;
		}
		else if(8 == anchor)
		{
			this.x = this.anchorParent.x + this.anchorParent.width;
			this.y = this.anchorParent.y + this.anchorParent.height / 2;
		}
		else
		{
			if(0 != (anchor & 2))
			{
				this.y = this.anchorParent.y + this.anchorParent.height;
			}
			else if(0 != (anchor & 1))
			{
				this.y = this.anchorParent.y;
			}
			if(0 != (anchor & 8))
			{
				this.x = this.anchorParent.x + this.anchorParent.width;
			}
			else if(0 != (anchor & 4))
			{
				this.x = this.anchorParent.x;
			}
			if(0 != (anchor & 0x10))
			{
				this.x = this.anchorParent.x + this.anchorParent.width / 2;
				this.y = this.anchorParent.y + this.anchorParent.height / 2;
			}
		}
	}
}
