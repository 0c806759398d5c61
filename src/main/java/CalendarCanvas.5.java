import java.util.Vector;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CalendarCanvas extends MediaCanvas implements CommandListener {
	private Image batImage;
	private Image iconImage;
	private Image amDuongImage = null;
	private boolean expired = false;
	private boolean dateFixed = false;
	private boolean menuOpen = false;
	private boolean dateEntered = false;
	private int countdown2 = 30;
	private int scrollOffset = 0;
	public static int attempts = 0;
	public static int viewMode = 0;

	private int lastCount = 0;
	private int fieldIndex = 0;
	private boolean holidayMode = false;
	public static int mode = 0;
	public static int screenWidth;
	public static int centerX = 0;
	public static int screenHeight;
	private int rowHeight = getHeight() / 6;
	private int colorOffset;
	private int cursorPos = 2;
	private int blinkTick = 0;
	private int[] palette = { 0xB900, 0xCC00, 0xDF00, 0xEA00, 0xF900, 0x17FF17, 0xF900, 0xEA00, 0xDF00, 0xCC00 };
	public static int lunarYear = 1;
	private int day;
	private int month2;
	private int year;

	private int blinkState = 0;
	private boolean isNewGame = false;
	private boolean helpShown = false;
	public static int countdownTotal = 0;
	private int counter = 1;
	private static Font fontLarge = Font.getFont(0, 0, 16);
	private static Font fontTiny = Font.getFont(0, 0, 8);
	public static Font fontMain;
	public static Font cellFont;
	private int visibleRows;
	private int lineHeight;
	private int[] palette2;
	private Vector menuItems;
	int menuSize;
	public static int colorMode;
	int[] selectedFlags;
	public static Image backdropImage;
	public static int asciiMode;
	private int animCounter;

	private void drawDateFields(Graphics graphics) {
		int fragmentSpan = fontLarge.stringWidth("99");
		int dateTotalWidth = fontLarge.stringWidth("99/99/9999");
		int sepWidth = fontLarge.stringWidth("/");
		int lineHeight = fontLarge.getHeight();
		graphics.setColor(178, 178, 178);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setColor(0);
		graphics.drawRect(((screenWidth - dateTotalWidth) / 2) - 1, screenHeight / 2 - lineHeight - 1, dateTotalWidth, lineHeight);
		graphics.setColor(255, 255, 255);
		graphics.fillRect((screenWidth - dateTotalWidth) / 2, screenHeight / 2 - lineHeight, dateTotalWidth, lineHeight);
		graphics.setColor(0, 0, 255);

		if (fieldIndex == 0)
			graphics.fillRect((screenWidth - dateTotalWidth) / 2, screenHeight / 2 - lineHeight, fragmentSpan, lineHeight);

		if (fieldIndex == 1)
			graphics.fillRect((screenWidth - dateTotalWidth) / 2 + fragmentSpan + sepWidth, screenHeight / 2 - lineHeight, fragmentSpan, lineHeight);

		if (fieldIndex == 2)
			graphics.fillRect((screenWidth - dateTotalWidth) / 2 + 2 * (fragmentSpan + sepWidth), screenHeight / 2 - lineHeight, fragmentSpan * 2, lineHeight);

		graphics.setFont(fontMain);

		String greeting = "Tới ngày dương bất kỳ";

		if (!dateEntered) {
			greeting = "Nhập ngày sinh";
		}
		if (fontMain.stringWidth(greeting) > screenWidth) {
			greeting = "Tới ngày dương";
		}

		if (asciiMode == 0) {
			greeting = buildPlaylist(greeting);
		}

		graphics.drawString(greeting, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
		graphics.setFont(fontLarge);
		graphics.setColor(0);
		String dayText = "" + day;
		String monthText = "" + month2;
		String yearText = "" + year;
		if (day < 10) {
			dayText = "0" + day;
		}

		if (month2 < 10) {
			monthText = "0" + month2;
		}

		if (year < 1000) {
			yearText = "0" + year;
		}

		if (year < 100) {
			yearText = "00" + year;
		}

		if (year < 10) {
			yearText = "000" + year;
		}

		graphics.drawString(dayText + "/", (screenWidth - dateTotalWidth) / 2, screenHeight / 2 - lineHeight, 20);
		graphics.drawString(monthText + "/", (screenWidth - dateTotalWidth) / 2 + fragmentSpan + sepWidth, screenHeight / 2 - lineHeight, 20);
		graphics.drawString(yearText, (screenWidth - dateTotalWidth) / 2 + (fragmentSpan + sepWidth) * 2, screenHeight / 2 - lineHeight, 20);
		graphics.setColor(255, 255, 255);

		if (fieldIndex == 0)
			graphics.drawString(dayText, (screenWidth - dateTotalWidth) / 2, screenHeight / 2 - lineHeight, 20);

		if (fieldIndex == 1)
			graphics.drawString(monthText, (screenWidth - dateTotalWidth) / 2 + fragmentSpan + sepWidth, screenHeight / 2 - lineHeight, 20);

		if (fieldIndex == 2)
			graphics.drawString(yearText, (screenWidth - dateTotalWidth) / 2 + (fragmentSpan + sepWidth) * 2, screenHeight / 2 - lineHeight, 20);

		if (!dateEntered) {
			graphics.setColor(255, 255, 255);
			String chosen = "Nam";

			graphics.setFont(fontMain);
			if (blinkState == 1) {
				chosen = "Nữ ";
				if (asciiMode == 0) {
					chosen = "Nu ";
				}
			}

			int combinedWidth = fontMain.stringWidth("Giới tính: " + chosen);
			int itemWidth = fontMain.stringWidth(" " + chosen);
			graphics.setColor(0);
			graphics.drawRect(screenWidth / 2 + combinedWidth / 2 - itemWidth - 1, screenHeight / 2 - 1 + 5, itemWidth, this.lineHeight);
			graphics.setColor(255, 255, 255);
			graphics.fillRect(screenWidth / 2 + combinedWidth / 2 - itemWidth, screenHeight / 2 + 5, itemWidth, this.lineHeight);
			graphics.setColor(0, 0, 255);

			if (asciiMode == 1) {
				graphics.drawString("Giới tính: " + chosen, screenWidth / 2, screenHeight / 2 + 5, Graphics.HCENTER | Graphics.TOP);
			} else {
				graphics.drawString("Gioi tinh: " + chosen, screenWidth / 2, screenHeight / 2 + 5, Graphics.HCENTER | Graphics.TOP);
			}

			if (fieldIndex == 3) {
				graphics.setColor(0, 0, 255);
				graphics.fillRect(screenWidth / 2 + combinedWidth / 2 - itemWidth, screenHeight / 2 + 5, itemWidth, this.lineHeight);
				graphics.setColor(255, 255, 255);
				graphics.drawString("" + chosen, screenWidth / 2 + combinedWidth / 2 - itemWidth + 1, screenHeight / 2 + 5, 20);
			}
		}

		graphics.setFont(fontTiny);
		graphics.setColor(0, 0, 255);
		String hints = "v/^:Tăng giảm, *:khong dau";

		if (dateFixed) {
			hints = "v/^:Tăng giảm";

		}

		if (asciiMode == 0) {
			hints = "v/^:Tang giam, *:co dau";
			if (dateFixed) {
				hints = "v/^: Tang giam";
			}
		}

		graphics.drawString(hints, screenWidth / 2, screenHeight - fontTiny.getHeight(), Graphics.HCENTER | Graphics.TOP);

		String instructions = "Nhập trực tiếp bằng phím số";
		if (fontTiny.stringWidth(instructions) > screenWidth) {
			instructions = "Nhập bằng phím số";
		}

		if (asciiMode == 0) {
			instructions = buildPlaylist(instructions);
		}

		graphics.drawString(instructions, screenWidth / 2, screenHeight - fontTiny.getHeight() * 2, Graphics.HCENTER | Graphics.TOP);
	}

	protected final void paint(Graphics graphics) throws OutOfMemoryError {
		graphics.setFont(fontMain);

		if (expired) {
			graphics.setColor(0, 0, 128);
			graphics.fillRect(0, 0, screenWidth, screenHeight + 12);
			graphics.setColor(255, 0, 0);
			if (attempts > SaveData.maxLength) {
				graphics.drawString("Xin lỗi! Bản demo ", screenWidth / 2, (screenHeight / 2) - fontMain.getHeight(), Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("Đã hết hạn sử dụng", screenWidth / 2, (screenHeight / 2), Graphics.HCENTER | Graphics.TOP);
			} else {
				if (animCounter <= 3) {
					graphics.drawString("Bạn thực hiện", screenWidth / 2, (screenHeight / 2) - fontMain.getHeight() * 2, Graphics.HCENTER | Graphics.TOP);
					graphics.drawString(menuLabels[lastCount][selectedFlags[lastCount]] + "?", screenWidth / 2, (screenHeight / 2) - fontMain.getHeight(), Graphics.HCENTER | Graphics.TOP);
					graphics.drawString("( Lần <" + animCounter + "> )", screenWidth / 2, (screenHeight / 2), Graphics.HCENTER | Graphics.TOP);
				} else {
					graphics.drawString("Đã thực hiện", screenWidth / 2, (screenHeight / 2) - fontMain.getHeight(), Graphics.HCENTER | Graphics.TOP);
					graphics.drawString(menuLabels[lastCount][selectedFlags[lastCount]] + "!", screenWidth / 2, (screenHeight / 2), Graphics.HCENTER | Graphics.TOP);
				}
			}

			return;
		}

		if (backdropImage != null && showBackdrop) {
			graphics.drawImage(backdropImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			drawBackground(graphics);
		}

		graphics.setColor(255, 255, 255);

		if (countdown2 == -20) {
			loadImages();
		}

		// splash screen still running
		if (countdown2 > -20) {
			drawTitleBar(graphics);
			return;
		}

		if (dateFixed) {
			drawDateFields(graphics);

		} else if (holidayMode)
			paintScreen(graphics);
		else {
			if (!dateEntered) {
				drawDateFields(graphics);
			} else if (isNewGame) {
				paintSetTime(graphics);
			} else if (helpShown) {
				paintSettings(graphics);
			} else if (mode == 1) {
				paintRegistration(graphics);
			} else if (viewMode < 0) {
				paintCalendar(graphics);
			} else {
				if (viewMode == 0) {
					drawFooterHints(graphics);
					drawWaveBands(graphics);
				}

				if (menuOpen) {
					drawMenu(graphics, menuSize, lunarYear, maxItemWidth());
				}
			}
		}
	}

	private int maxItemWidth() {
		int maxWidth = 10;
		for (int i = 0; i < menuLabels.length; i++) {
			if (fontMain.stringWidth(menuLabels[i][selectedFlags[i]]) > maxWidth) {
				maxWidth = fontMain.stringWidth(menuLabels[i][selectedFlags[i]]);
			}
		}
		return maxWidth;
	}

	private void drawMenu(Graphics graphics, int itemCount, int colorTheme, int menuWidth) {
		graphics.setFont(fontMain);
		int startX = (screenWidth - menuWidth) / 2;
		if (centerX < screenWidth / 2) {
			startX = 0;
		}

		if (centerX > screenWidth / 2) {
			startX = screenWidth - menuWidth;
		}

		graphics.setColor(210, 210, 210);
		int yOffsetAdjust = 0;
		if (screenHeight - lineHeight * (itemCount + 1) > lineHeight) {
			yOffsetAdjust = lineHeight;
		}

		graphics.setClip(startX, (screenHeight - lineHeight * (itemCount) - yOffsetAdjust), menuWidth, lineHeight * (itemCount + 1) - yOffsetAdjust);
		// tile the menu background
		for (int col = 0; col <= menuWidth / 32 + 1; col++) {
			for (int row = 0; row <= (lineHeight * (itemCount)) / 32 + 1; row++) {
				if (iconImage != null && colorTheme == 1) {
					graphics.drawImage(iconImage, startX + col * 32, (screenHeight - (lineHeight * (itemCount)) + row * 32) - yOffsetAdjust, 17);
				} else {
					graphics.fillRect(startX, (screenHeight - (lineHeight * (itemCount))) - yOffsetAdjust, menuWidth, lineHeight * (itemCount + 1));
				}
			}

		}

		if (colorTheme == 1) {
			graphics.setColor(0, 255, 255);
		} else {
			graphics.setColor(0);
		}
		if (musicCount > 0) {
			menuLabels[3][0] = " Xóa hết nhạc (" + musicCount + ")";
		}
		if (imageCount > 0) {
			menuLabels[3][1] = " Xóa hết hình (" + imageCount + ")";
		}
		String displayText = null;
		for (int i = 0; i < menuLabels.length; i++) {
			displayText = menuLabels[i][selectedFlags[i]];
			if (asciiMode == 0) {
				displayText = buildPlaylist(displayText);
			}
			if (i == 3) {
				if (musicCount == 0 && selectedFlags[3] == 0) {
					graphics.setColor(128, 128, 128);
				}
				if (imageCount == 0 && selectedFlags[3] == 1) {
					graphics.setColor(128, 128, 128);
				}
				if (imageCount == 0 && musicCount == 0 && selectedFlags[3] == 2) {
					graphics.setColor(128, 128, 128);
				}
			}

			if (i != 3) {
				if (colorTheme == 1) {
					graphics.setColor(0, 255, 255);
				} else {
					graphics.setColor(0);
				}
			}

			if (centerX == screenWidth / 2) {
				graphics.drawString(displayText, screenWidth / 2, (screenHeight - (lineHeight * (itemCount - i))) - yOffsetAdjust, 17);
			}

			if (centerX > screenWidth / 2) {
				graphics.drawString(displayText, startX + menuWidth, (screenHeight - (lineHeight * (itemCount - i))) - yOffsetAdjust, 24);
			}

			if (centerX < screenWidth / 2) {
				graphics.drawString(displayText, startX, (screenHeight - (lineHeight * (itemCount - i))) - yOffsetAdjust, 20);
			}

		}

		if (colorTheme == 1) {
			graphics.setColor(0, 255, 255);
		} else {
			graphics.setColor(255, 255, 255);
		}

		graphics.fillRect(startX, (screenHeight - (itemCount - lastCount) * (lineHeight)) - yOffsetAdjust, menuWidth, lineHeight - 2);
		int blurY = (screenHeight - (itemCount - lastCount) * (lineHeight)) + lineHeight / 2 + 1 - yOffsetAdjust;
		int glowSteps = lineHeight / 2;
		if (glowSteps > 10) {
			glowSteps = 10;
		}

		for (int step = glowSteps; step >= 0; step--) {
			if (colorTheme == 1) {
				graphics.setColor(0, 255 - step * 25, 255 - step * 25);
			} else {
				graphics.setColor(255 - step * 25, 255 - step * 25, 255 - step * 25);
			}

			graphics.drawLine(startX, blurY + step, startX + menuWidth, blurY + step);
		}

		blurY = (screenHeight - (itemCount - lastCount) * (lineHeight)) - yOffsetAdjust;
		if (colorTheme == 0) {
			graphics.setColor(0);
		} else {
			graphics.setColor(0, 178, 178);
		}

		for (int edge = 0; edge < lineHeight / 3; edge++) {
			graphics.drawLine(startX + edge, blurY + edge * 2, startX + edge, blurY + lineHeight - edge * 2);
			graphics.drawLine(startX + menuWidth - edge, blurY + edge * 2, startX + menuWidth - edge, blurY + lineHeight - edge * 2);
		}

		if (colorTheme == 1) {
			graphics.setColor(0);
		} else {
			graphics.setColor(0, 0, 255);
		}

		displayText = menuLabels[lastCount][selectedFlags[lastCount]];
		if (asciiMode == 0) {
			displayText = buildPlaylist(displayText);
		}
		if (lastCount == 3) {
			graphics.setColor(255, 0, 0);
			if (musicCount == 0 && selectedFlags[3] == 0) {
				graphics.setColor(128, 128, 128);
			}
			if (imageCount == 0 && selectedFlags[3] == 1) {
				graphics.setColor(128, 128, 128);
			}

			if ((musicCount == 0 || imageCount == 0) && selectedFlags[3] == 2) {
				graphics.setColor(128, 128, 128);
			}
		}
		if (centerX == screenWidth / 2) {
			graphics.drawString(displayText, screenWidth / 2, (screenHeight - (itemCount - lastCount) * (lineHeight)) - yOffsetAdjust, 17);
		}
		if (centerX < screenWidth / 2) {
			graphics.drawString(displayText, startX, (screenHeight - (itemCount - lastCount) * (lineHeight)) - yOffsetAdjust, 20);
		}
		if (centerX > screenWidth / 2) {
			graphics.drawString(displayText, startX + menuWidth, (screenHeight - (itemCount - lastCount) * (lineHeight)) - yOffsetAdjust, 24);
		}
		if (colorTheme == 1) {
			graphics.setColor(178, 178, 178);
		} else {
			graphics.setColor(255, 255, 255);
		}
		graphics.setClip(startX, (screenHeight - lineHeight * (itemCount)) - yOffsetAdjust, menuWidth, lineHeight * itemCount);
		graphics.drawLine(startX, (screenHeight - lineHeight * (itemCount)) - yOffsetAdjust, startX + menuWidth, (screenHeight - lineHeight * (itemCount)) - yOffsetAdjust);
		graphics.drawLine(startX, (screenHeight - lineHeight * (itemCount)) - yOffsetAdjust, startX, screenHeight - yOffsetAdjust);
	}

	private void drawTitleBar(Graphics graphics) {
		int textY;
		int starCount;
		int sparkleX, sparkleY;
		int rotationStep;
		int glowR, glowG, glowB;

		graphics.setColor(255, 255, 255);
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.setColor(255, 255, 255);
		for (starCount = 0; starCount <= 25; starCount++) {
			sparkleX = randomOneTo(screenWidth);
			sparkleY = randomOneTo(screenHeight);
			graphics.drawLine(sparkleX, sparkleY, sparkleX, sparkleY);
		}

		if (countdown2 >= 0) {
			scrollOffset = screenHeight / 2 - 32 + countdown2;
		}

		rotationStep = (Math.abs(countdown2) / 2) % 4;
		if (batImage != null) {
			graphics.setColor(palette2[Math.abs(countdown2) % 7]);
			graphics.drawImage(batImage, screenWidth / 2, countdown2 + (screenHeight - 40) / 2, 17);
			graphics.setClip((screenWidth - amDuongImage.getWidth()) / 2, (countdown2 + (screenHeight - 40) / 2 + batImage.getWidth() / 2 - 13), 27, 27);

			if (amDuongImage != null) {
				graphics.drawImage(amDuongImage, (((screenWidth - amDuongImage.getWidth()) / 2) + 1), (-rotationStep * 27 + countdown2 + (screenHeight - 40) / 2 + batImage.getWidth() / 2 - 12), Graphics.TOP | Graphics.LEFT);
			}

			graphics.setClip(0, 0, screenWidth, screenHeight);
			textY = 0;
			if (colorMode == 1) {
				textY = -1;
			}
			if (colorMode == 2) {
				textY = 1;
			}

			int v = 0;
			String title = "Lịch Vạn Niên Đa dụng";
			String credit = "Tg: Lê Thanh Hà";

			if (fontMain.stringWidth(credit) > screenWidth) {
				credit = "Tg: L Thanh Hà";
			}

			if (asciiMode == 0) {
				title = buildPlaylist(title);
				credit = buildPlaylist(credit);
			}

			if (fontMain.stringWidth(title) > screenWidth) {
				graphics.setFont(cellFont);
			} else {
				graphics.setFont(fontMain);
				v = 5;
			}

			if (cellFont.stringWidth(title) > screenWidth) {
				title = title.substring(0, 14);
			}

			graphics.setClip(0, v, screenWidth, lineHeight * 2);
			graphics.drawString(title, screenWidth / 2, v, 17);
			graphics.getColor();
			glowR = graphics.getRedComponent() - 127;
			glowG = graphics.getGreenComponent() - 127;
			glowB = graphics.getBlueComponent() - 127;
			if (glowR < 0) {
				glowR = 0;
			}
			if (glowG < 0) {
				glowG = 0;
			}
			if (glowB < 0) {
				glowB = 0;
			}
			graphics.setColor(glowR, glowG, glowB);
			graphics.drawString(title, screenWidth / 2 + textY, v + textY, 17);
			graphics.setColor(255, 255, 255);

			// remaining trial runs, otherwise the credit line
			if (dateEntered && SaveData.maxLength - attempts > 0) {

				if (((countdownTotal < 200000) || (countdownTotal == 0)) && SaveData.maxLength - attempts >= 1) {
					if (asciiMode == 1) {
						graphics.drawString("Còn " + (SaveData.maxLength - attempts) + " lần thử!", screenWidth / 2, v + lineHeight, Graphics.HCENTER | Graphics.TOP);
						graphics.setColor(128, 128, 128);
						graphics.drawString("Còn " + (SaveData.maxLength - attempts) + " lần thử!", (screenWidth / 2) + textY, v + textY + lineHeight, Graphics.HCENTER | Graphics.TOP);
					} else {
						graphics.drawString("Con " + (SaveData.maxLength - attempts) + " lan thu!", screenWidth / 2, v + lineHeight, Graphics.HCENTER | Graphics.TOP);
						graphics.setColor(128, 128, 128);
						graphics.drawString("Con " + (SaveData.maxLength - attempts) + " lan thu!", (screenWidth / 2) + textY, v + textY + lineHeight, Graphics.HCENTER | Graphics.TOP);
					}
				}
			} else {
				graphics.setColor(255, 255, 255);
				graphics.drawString(credit, screenWidth / 2, v + lineHeight, Graphics.HCENTER | Graphics.TOP);
				graphics.setColor(128, 128, 128);
				graphics.drawString(credit, (screenWidth / 2) + textY, v + textY + lineHeight, Graphics.HCENTER | Graphics.TOP);
			}

		} else {
			// no logo image: scroll the text lines instead
			scrollOffset = (screenHeight - 64 - 24) / 2 + countdown2;
			graphics.setColor(255, 255, 0);
			graphics.setFont(fontMain);
			for (int v = 0; v < visibleRows; v++) {
				if (v + blinkTick < menuItems.size()) {
					graphics.drawString(menuItems.elementAt(v + blinkTick).toString(), 2, lineHeight * v + scrollOffset, 20);
				}
			}
		}
	}

	private void drawWaveBands(Graphics graphics) {
		int thickness = rowHeight / 4;
		graphics.setColor(0, 255, 255);

		if (cursorPos == 2) {
			graphics.setClip(0, rowHeight * cursorPos, screenWidth, rowHeight * 2 + 1);
			for (int v = 0; v <= thickness * 2; v++) {
				if (rowHeight * cursorPos + v * 3 - (rowHeight * (cursorPos + 2) - v * 3) <= 0) {
					graphics.setColor(palette[(v + colorOffset) % palette.length]);
					graphics.drawLine(screenWidth - v - 1, rowHeight * cursorPos + v * 3, screenWidth - v - 1, rowHeight * (cursorPos + 2) - v * 3);
					graphics.drawLine(v, rowHeight * cursorPos + v * 3, v, rowHeight * (cursorPos + 2) - v * 3);
				} else {
					break;
				}
			}

		} else if (cursorPos < 2) {
			graphics.setClip(0, rowHeight * cursorPos, screenWidth, rowHeight + 1);
			for (int v = 0; v <= thickness * 2; v++) {
				if (rowHeight * cursorPos + v * 2 - (rowHeight * (cursorPos + 1) - v * 2) <= 0) {
					graphics.setColor(palette[(v + colorOffset) % palette.length]);
					graphics.drawLine(screenWidth - v - 1, rowHeight * cursorPos + v * 2, screenWidth - v - 1, rowHeight * (cursorPos + 1) - v * 2);
					graphics.drawLine(v, rowHeight * cursorPos + v * 2, v, rowHeight * (cursorPos + 1) - v * 2);
				}
			}

		} else {
			graphics.setClip(0, rowHeight * (cursorPos + 1), screenWidth, rowHeight + 1);
			for (int v = 0; v <= thickness; v++) {
				graphics.setColor(palette[(v + colorOffset) % palette.length]);
				graphics.drawLine(screenWidth - v - 1, rowHeight * (cursorPos + 1) + v * 2, screenWidth - v - 1, rowHeight * (cursorPos + 2) - v * 2);
				graphics.drawLine(v, rowHeight * (cursorPos + 1) + v * 2, v, rowHeight * (cursorPos + 2) - v * 2);
			}

		}
		int offsetX = rowHeight / 4;
		graphics.setFont(fontMain);
		graphics.setColor(0);

		graphics.setClip(0, rowHeight / 2, screenWidth, rowHeight);
		int levelGap2 = fontMain.stringWidth(counter + "") + 2;
		if (cursorPos == 0) {
			graphics.fillRect(offsetX, rowHeight / 2, levelGap2, lineHeight);
			graphics.setColor(255, 255, 255);
			graphics.drawString(counter + "", offsetX, rowHeight / 2, Graphics.TOP | Graphics.LEFT);
		}
	}

	private void drawFooterHints(Graphics graphics) {
		drawHeader(graphics);
		drawDetails(graphics);
		drawFooter(graphics, false);
	}

}
