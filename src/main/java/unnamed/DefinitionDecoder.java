/*
 * Reads a definition from a PacketBuffer as a run of one-byte opcodes, each followed by its own
 * fields, until a zero opcode ends the record. The two-argument decode fills fields for one
 * opcode, and the one-argument decode loops over it. Once the zero is read, initLists may swap in
 * a built-in key and value list chosen by definitionId, so that id must be set before decoding
 * starts. Two static display helpers share no state with the decoder: one resizes and places the
 * game canvas, and the other draws a widget's sprite mask.
 */
package unnamed;

import java.awt.Container;
import java.awt.Insets;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DefinitionDecoder extends LinkedNode
{

	static Pool pool = new Pool(64);
	static IndexedArchive archive;
	static Renderer renderer;
	public int[] keys;
	public char primaryChar;
	public char secondaryChar;
	/**
	 * Starts as the four-letter string "null", not a null reference, and keeps it unless opcode 3
	 * is read.
	 */
	public String text = "null";
	public int intValue;
	/**
	 * Kept in scaled form: writers multiply the entry count by 504895135, and loops read it back
	 * through 928089439.
	 */
	public int count = 0;
	public int[] values;
	public String[] names;
	static int[] lookup;
	public int definitionId;

	//decodes the input data
	void decode(PacketBuffer buffer)
	{
		// The only exit is an opcode of 0, so the record must contain that terminator. An opcode
		// outside 1 to 6 consumes no bytes, so the next byte is taken as the next opcode.
		while (true)
		{
			int opcode = buffer.readUnsignedByte();

			if (opcode == 0)
			{
				// The terminator comes last, so initLists runs after every field is read. For id
				// 1124 this means any keys or values from opcode 6 are overwritten.
				initLists();
				return;
			}

			this.decode(buffer, opcode);

		}

	}              

	/**
	 * Only definitionId 1124 is changed; for any other id the decoded arrays stand. names is never
	 * touched here, so for 1124 it keeps whatever opcode 5 left, or null.
	 */
	private void initLists()
	{

		// definition 1124 gets a built-in value list
		if (definitionId == 1124){
			// The order of adds fixes each entry's key, because the loop below uses the position
			// as the key. 12695 gets key 0, and 10034, the last of 266 entries, gets key 265.
			// 12528 is added twice, so it sits under both keys 243 and 248.
			final List<Integer> contemptTiers = new LinkedList<>( );
			contemptTiers.add( 12695 );
			contemptTiers.add( 12905 );
			contemptTiers.add( 2446 );
			contemptTiers.add( 12625 );
			contemptTiers.add( 11936 );
			contemptTiers.add( 385 );
			contemptTiers.add( 3144 );
			contemptTiers.add( 8013 );
			contemptTiers.add( 1523 );
			contemptTiers.add( 12642 );
			contemptTiers.add( 2550 );
			contemptTiers.add( 2572 );
			contemptTiers.add( 6731 );
			contemptTiers.add( 6733 );
			contemptTiers.add( 6735 );
			contemptTiers.add( 6737 );
			contemptTiers.add( 11770 );
			contemptTiers.add( 11771 );
			contemptTiers.add( 11772 );
			contemptTiers.add( 11773 );
			contemptTiers.add( 11090 );
			contemptTiers.add( 1725 );
			contemptTiers.add( 1727 );
			contemptTiers.add( 1729 );
			contemptTiers.add( 1731 );
			contemptTiers.add( 1478 );
			contemptTiers.add( 11978 );
			contemptTiers.add( 6585 );
			contemptTiers.add( 12002 );
			contemptTiers.add( 11128 );
			contemptTiers.add( 7458 );
			contemptTiers.add( 7459 );
			contemptTiers.add( 7460 );
			contemptTiers.add( 7461 );
			contemptTiers.add( 7462 );
			contemptTiers.add( 8847 );
			contemptTiers.add( 8848 );
			contemptTiers.add( 8849 );
			contemptTiers.add( 8850 );
			contemptTiers.add( 12954 );
			contemptTiers.add( 2412 );
			contemptTiers.add( 2413 );
			contemptTiers.add( 2414 );
			contemptTiers.add( 6570 );
			contemptTiers.add( 13280 );
			contemptTiers.add( 13329 );
			contemptTiers.add( 13331 );
			contemptTiers.add( 13333 );
			contemptTiers.add( 13335 );
			contemptTiers.add( 13337 );
			contemptTiers.add( 13124 );
			contemptTiers.add( 3840 );
			contemptTiers.add( 3842 );
			contemptTiers.add( 3844 );
			contemptTiers.add( 12608 );
			contemptTiers.add( 12610 );
			contemptTiers.add( 12612 );
			contemptTiers.add( 2415 );
            contemptTiers.add( 2416 );
            contemptTiers.add( 2417 );
            contemptTiers.add( 11663 );
            contemptTiers.add( 11664 );
            contemptTiers.add( 11665 );
            contemptTiers.add( 13072 );
            contemptTiers.add( 8839 );
            contemptTiers.add( 13073 );
            contemptTiers.add( 8840 );
            contemptTiers.add( 8842 );
            contemptTiers.add( 10547 );
            contemptTiers.add( 10548 );
            contemptTiers.add( 10549 );
            contemptTiers.add( 10550 );
            contemptTiers.add( 10551 );
            contemptTiers.add( 10555 );
            contemptTiers.add( 4151 );
            contemptTiers.add( 12006 );
            contemptTiers.add( 11808 );
            contemptTiers.add( 11806 );
            contemptTiers.add( 11804 );
            contemptTiers.add( 11802 );
            contemptTiers.add( 13271 );
            contemptTiers.add( 4153 );
            contemptTiers.add( 6528 );
            contemptTiers.add( 6525 );
            contemptTiers.add( 1249 );
            contemptTiers.add( 11791 );
            contemptTiers.add( 861 );
            contemptTiers.add( 12788 );
            contemptTiers.add( 11785 );
            contemptTiers.add( 11235 );
            contemptTiers.add( 11832 );
            contemptTiers.add( 11834 );
            contemptTiers.add( 11826 );
            contemptTiers.add( 11828 );
            contemptTiers.add( 11830 );
            contemptTiers.add( 6918 );
            contemptTiers.add( 6916 );
            contemptTiers.add( 6924 );
            contemptTiers.add( 6920 );
            contemptTiers.add( 6922 );
            contemptTiers.add( 12829 );
            contemptTiers.add( 11283 );
            contemptTiers.add( 11924 );
            contemptTiers.add( 11926 );
            contemptTiers.add( 4224 );
            contemptTiers.add( 11840 );
            contemptTiers.add( 2577 );
            contemptTiers.add( 13227 );
            contemptTiers.add( 13229 );
            contemptTiers.add( 13231 );
            contemptTiers.add( 6889 );
            contemptTiers.add( 6914 );
            contemptTiers.add( 6328 );
            contemptTiers.add( 2581 );
            contemptTiers.add( 4708 );
            contemptTiers.add( 4712 );
            contemptTiers.add( 4714 );
            contemptTiers.add( 4710 );
            contemptTiers.add( 4716 );
            contemptTiers.add( 4720 );
            contemptTiers.add( 4722 );
            contemptTiers.add( 4718 );
            contemptTiers.add( 4724 );
            contemptTiers.add( 4728 );
            contemptTiers.add( 4730 );
            contemptTiers.add( 4726 );
            contemptTiers.add( 4745 );
            contemptTiers.add( 4749 );
            contemptTiers.add( 4751 );
            contemptTiers.add( 4747 );
            contemptTiers.add( 4753 );
            contemptTiers.add( 4757 );
            contemptTiers.add( 4759 );
            contemptTiers.add( 4755 );
            contemptTiers.add( 4732 );
            contemptTiers.add( 4736 );
            contemptTiers.add( 4738 );
            contemptTiers.add( 4734 );
            contemptTiers.add( 1038 );
            contemptTiers.add( 1040 );
            contemptTiers.add( 1042 );
            contemptTiers.add( 1044 );
            contemptTiers.add( 1046 );
            contemptTiers.add( 1048 );
            contemptTiers.add( 11862 );
            contemptTiers.add( 11863 );
            contemptTiers.add( 12399 );
            contemptTiers.add( 1053 );
            contemptTiers.add( 1055 );
            contemptTiers.add( 1057 );
            contemptTiers.add( 11847 );
            contemptTiers.add( 1050 );
            contemptTiers.add( 13343 );
            contemptTiers.add( 13344 );
            contemptTiers.add( 1419 );
            contemptTiers.add( 12845 );
            contemptTiers.add( 9920 );
            contemptTiers.add( 9925 );
            contemptTiers.add( 9924 );
            contemptTiers.add( 9923 );
            contemptTiers.add( 9922 );
            contemptTiers.add( 9921 );
            contemptTiers.add( 13283 );
            contemptTiers.add( 13284 );
            contemptTiers.add( 13285 );
            contemptTiers.add( 13286 );
            contemptTiers.add( 13287 );
            contemptTiers.add( 6665 );
            contemptTiers.add( 6666 );
            contemptTiers.add( 4566 );
            contemptTiers.add( 11919 );
            contemptTiers.add( 12956 );
            contemptTiers.add( 12957 );
            contemptTiers.add( 12958 );
            contemptTiers.add( 12959 );
            contemptTiers.add( 1037 );
            contemptTiers.add( 13182 );
            contemptTiers.add( 4565 );
            contemptTiers.add( 12887 );
            contemptTiers.add( 12888 );
            contemptTiers.add( 12889 );
            contemptTiers.add( 12890 );
            contemptTiers.add( 12891 );
            contemptTiers.add( 12353 );
            contemptTiers.add( 12434 );
            contemptTiers.add( 12337 );
            contemptTiers.add( 12892 );
            contemptTiers.add( 12893 );
            contemptTiers.add( 12894 );
            contemptTiers.add( 12895 );
            contemptTiers.add( 12896 );
            contemptTiers.add( 7537 );
            contemptTiers.add( 8929 );
            contemptTiers.add( 2997 );
            contemptTiers.add( 8924 );
            contemptTiers.add( 8925 );
            contemptTiers.add( 8926 );
            contemptTiers.add( 8927 );
            contemptTiers.add( 8950 );
            contemptTiers.add( 12412 );
            contemptTiers.add( 12355 );
            contemptTiers.add( 2631 );
            contemptTiers.add( 2639 );
            contemptTiers.add( 2641 );
            contemptTiers.add( 12325 );
            contemptTiers.add( 12323 );
            contemptTiers.add( 12321 );
            contemptTiers.add( 2643 );
            contemptTiers.add( 11280 );
            contemptTiers.add( 12319 );
            contemptTiers.add( 12249 );
            contemptTiers.add( 12251 );
            contemptTiers.add( 12361 );
            contemptTiers.add( 12428 );
            contemptTiers.add( 12245 );
            contemptTiers.add( 12430 );
            contemptTiers.add( 12359 );
            contemptTiers.add( 12540 );
            contemptTiers.add( 2645 );
            contemptTiers.add( 2647 );
            contemptTiers.add( 2649 );
            contemptTiers.add( 12299 );
            contemptTiers.add( 12301 );
            contemptTiers.add( 12303 );
            contemptTiers.add( 12305 );
            contemptTiers.add( 12307 );
            contemptTiers.add( 10316 );
            contemptTiers.add( 10318 );
            contemptTiers.add( 10322 );
            contemptTiers.add( 10324 );
            contemptTiers.add( 12375 );
            contemptTiers.add( 12377 );
            contemptTiers.add( 12379 );
            contemptTiers.add( 12373 );
            contemptTiers.add( 12363 );
            contemptTiers.add( 12365 );
            contemptTiers.add( 12367 );
            contemptTiers.add( 12369 );
            contemptTiers.add( 12371 );
            contemptTiers.add( 12518 );
            contemptTiers.add( 12522 );
            contemptTiers.add( 12524 );
            contemptTiers.add( 12526 );
            contemptTiers.add( 12528 );
            contemptTiers.add( 12530 );
            contemptTiers.add( 12532 );
            contemptTiers.add( 12534 );
            contemptTiers.add( 12536 );
            contemptTiers.add( 12528 );
            contemptTiers.add( 12849 );
            contemptTiers.add( 12757 );
            contemptTiers.add( 12759 );
            contemptTiers.add( 12761 );
            contemptTiers.add( 12763 );
            contemptTiers.add( 12769 );
            contemptTiers.add( 12771 );
            contemptTiers.add( 12802 );
            contemptTiers.add( 12798 );
            contemptTiers.add( 9244 );
            contemptTiers.add( 9243 );
            contemptTiers.add( 892 );
            contemptTiers.add( 11212 );
            contemptTiers.add( 4740 );
            contemptTiers.add( 868 );
            contemptTiers.add( 811 );
            contemptTiers.add( 10034 );
			
			// Written in the same scaled form that opcodes 5 and 6 use, so code reading count
			// through 928089439 treats this list like a decoded one.
			count = contemptTiers.size() * 504895135;
			// New arrays of 266 slots replace any that were decoded, so keys and values have equal
			// length here.
			keys = new int[contemptTiers.size()];
			values = new int[contemptTiers.size()];		

			// Key i pairs with the i-th added value; e.g. keys[1] is 1 and values[1] is 12905.
			for (int i = 0; i < contemptTiers.size(); i++){
				keys[i] = i;
				values[i] = contemptTiers.get(i);
			}
		}

	}

	/**
	 * Reads one opcode's fields in record order; the caller has already consumed the opcode byte.
	 * Opcodes other than 1 to 6 match no branch and read nothing.
	 */
	void decode(PacketBuffer buffer, int opcode)
	{
		if (opcode == 1)
		{
			// The unsigned byte is widened to a char, so the result lies in 0 to 255.
			this.primaryChar = (char)buffer.readUnsignedByte();
		} 

		else if (opcode == 2)
		{
			this.secondaryChar = (char)buffer.readUnsignedByte();
		} 

		else if (opcode == 3)
		{
			this.text = buffer.readString();
		} 

		else if (opcode == 4)
		{
			// The int read is multiplied by 643544055 before storing, and the product wraps in 32
			// bits like any Java int arithmetic.
			this.intValue = buffer.readInt() * 643544055;
		} 

		//Name matrix

		else if (opcode == 5)
		{
			// An unsigned short gives the count, followed by that many pairs of a four-byte key
			// and a string. The arrays are sized from the stored count read through 928089439, and
			// values is left as it was.
			this.count = buffer.readUnsignedShort() * 504895135;
			this.keys = new int[this.count * 928089439];
			this.names = new String[this.count * 928089439];

			for (int i = 0; i < this.count * 928089439; ++i)
			{
				this.keys[i] = buffer.readInt();
				this.names[i] = buffer.readString();
			}

			if (Loader.debug){
				System.out.println(Arrays.toString(names));
			}
		} 

		//Value Matrix

		else if (opcode == 6)
		{
			// Same layout as opcode 5, but each pair is two ints, and names is left as it was. If
			// both opcodes occur, the later one decides keys.
			this.count = buffer.readUnsignedShort() * 504895135;
			this.keys = new int[this.count * 928089439];
			this.values = new int[this.count * 928089439];

			for (int i = 0; i < this.count * 928089439; ++i)
			{
				this.keys[i] = buffer.readInt();
				this.values[i] = buffer.readInt();
			}
		}
	}

	/**
	 * Recomputes the canvas size and position from the current window size, then rebuilds the
	 * renderer to match. All work runs under the frameHolder lock, and nothing happens if
	 * getContainer returns null.
	 */
	static void updateCanvasLayout() {
		synchronized(ClientConstants2.frameHolder) {
			Container container = ClientConstants2.frameHolder.getContainer(-1387413356);
			if(container != null) {

				// The window size is first raised to the configured minimums, so a smaller window
				// is treated as the minimum size.
				ScreenSize.width = Math.max(container.getSize().width, ClientConstants.minimumWidth * -1833536733) * 1087077115;
				SceneTile.containerHeight = Math.max(container.getSize().height, WindowDefaults.minimumHeight * 1147884439) * 1100344733;
				// Only for the frame itself are its borders subtracted, leaving the inner area;
				// any other container is used at full size.
				if(container == AppletFrame.frame) {
					Insets insets = AppletFrame.frame.getInsets();
					ScreenSize.width -= (insets.right + insets.left) * 1087077115;
					SceneTile.containerHeight -= (insets.top + insets.bottom) * 1100344733;
				}

				// A non-positive result falls back to 1 in the same scaled form used above, so the
				// sizes below never start from zero or less.
				if(ScreenSize.width * 1822130227 <= 0) {
					ScreenSize.width = 1087077115;
				}

				if(SceneTile.containerHeight * -733282123 <= 0) {
					SceneTile.containerHeight = 1100344733;
				}

				// Mode 1 uses the fixed canvas size. Any other mode follows the window, capped at
				// 7680 by 2160; e.g. a window 8000 wide gives a canvas 7680 wide.
				if(DisplayMode.current(315963949) == 1) {
					EntityMover.canvasWidth = ClientConstants2.fixedCanvasWidth * -2074684153;
					HuffmanCodec.canvasHeight = ClientConstants2.fixedCanvasHeight * 1849502501;
				} else {
					EntityMover.canvasWidth = Math.min(ScreenSize.width * 1822130227,
							7680) * -373100445;
					HuffmanCodec.canvasHeight = Math.min(SceneTile.containerHeight * -733282123,
							2160) * 1724921409;
				}

				// Centres the canvas horizontally using half the spare width, e.g. (8000 - 7680) /
				// 2 = 160; the top edge is set to 0.
				ClientConstants2.canvasX = (ScreenSize.width * 1822130227 -
						EntityMover.canvasWidth * 2104430923) / 2 * 1174883233;
				ClientConstants2.canvasY = 0;
				// The canvas is resized before the renderer is created, and both get the same
				// width and height.
				HuffmanCodec.canvas.setSize(EntityMover.canvasWidth * 2104430923,
						HuffmanCodec.canvasHeight * -1064642111);
				InputListener.renderer = ImageFactory.create(EntityMover.canvasWidth * 2104430923, HuffmanCodec.canvasHeight * -1064642111,
						HuffmanCodec.canvas, (byte) -51);
				// In the frame the insets are added back, because AWT places a child in frame
				// coordinates, which include the borders.
				if(container == AppletFrame.frame) {
					Insets insets = AppletFrame.frame.getInsets();
					HuffmanCodec.canvas.setLocation(ClientConstants2.canvasX * -467838879 +
							insets.left, insets.top + ClientConstants2.canvasY * -1456024027);
				} else {
					HuffmanCodec.canvas.setLocation(ClientConstants2.canvasX * -467838879,
							ClientConstants2.canvasY * -1456024027);
				}

				// After the canvas is placed, the root interface is laid out again if one is set
				// (not -1), and then a redraw is requested.
				ImageFactory.invalidate(1056566484);
				if(ClientConstants2.rootInterfaceId * 1787246131 != -1) {
					AnimatedLocation.layoutRootInterface(true, (byte) -45);

				}

				RedrawQueue.requestRedraw(-1515195159);
			}

		}
	}
	
	
	

	/**
	 * Draws the widget's sprite mask at xPos, yPos; a null mask draws nothing. When
	 * Client.interfaceMode is below 3, the mask goes to SpriteRenderer with the fixed arguments
	 * 25, 25 and 256 plus the camera yaw; otherwise DrawUtil.drawIcon draws it from the same line
	 * data without the yaw.
	 */
	static final void drawHoverIcon(Widget component, int xPos, int yPos) {
		ClickHandler hoverIcon = component.getSpriteMask((byte) 31);
		if (hoverIcon != null) {
			if (Client.interfaceMode * 382216283 < 3) {
				SpriteRenderer.instance.draw(xPos, yPos, hoverIcon.width * -2016633209, hoverIcon.height * -633411239, 25, 25, Client.cameraYaw * -1072839225, 256, hoverIcon.lineOffsets, hoverIcon.lineWidths);
			} else {
				DrawUtil.drawIcon(xPos, yPos, 0, hoverIcon.lineOffsets, hoverIcon.lineWidths);
			}
		}

	}

	
}
