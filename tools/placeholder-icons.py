#!/usr/bin/python3
"""Redraws the placeholder PNGs that the app shows as icons, each one solid square of its present colour and size
with a short word cut out as transparent letters, so that it still reads when the code tints it; and gives the two
widget backgrounds that text lies on a colour that keeps that text readable.

usage: /usr/bin/python3 tools/placeholder-icons.py   (from the project's root; needs Debian's python3-pil and
fonts-dejavu)

Run by hand, not by the build: its output PNGs are committed. The word says what the control does (its caller's
action or title); a type icon (SelectIconAdapter's names) shows its set and number, e.g. "cat 3", on two lines.
"""
import os
import re

from PIL import Image, ImageDraw, ImageFont

RES = "src/main/res/drawable"
FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf"

WORDS = {
    # bottom navigation (MainActivity, menu_main.xml)
    "ic_activities_24dp": "Track", "ic_analytics": "History", "ic_target_24dp": "Goals",
    "ic_categories_24dp": "Types", "ic_more_24dp": "More",
    # tracking tab's mode selector (ActivitiesScreen) and the goals tab's view selector (GoalsListScreen)
    "ic_tab_usual": "Usual", "ic_tab_pomodoro": "Pomo", "ic_tab_timer": "Timer", "ic_note": "Todo",
    "ic_view_list": "List", "ic_bar_chart": "Bars", "ic_line_chart": "Line",
    # usual and pomodoro modes, floating timer
    "resume": "Resume", "pause": "Pause", "stop": "Stop", "play_pause": "Pause", "play_arrow": "Play",
    "ic_close": "Close", "ic_refresh": "Reset", "ic_cup": "Break",
    # history header's view type (HistoryFragment.HISTORY_VIEW_TYPE_ICONS) and its filters menu
    "ic_format_list_black_24dp": "List", "ic_pie_chart_grey600_24dp": "Pie", "ic_view_week_grey600_24dp": "Week",
    "ic_insert_chart_grey600_24dp": "Entry", "ic_equalizer_grey600_24dp": "Daily",
    "ic_view_list_grey600_24dp": "Total", "outline_grid_on_24": "Block",
    "ic_download": "Export", "ic_settings_grey600_24dp": "Edit", "ic_close_grey600_24dp": "Clear",
    # type screens, type history's period arrows, lists
    "ic_history": "History", "ic_plus": "Add", "ic_add": "Add", "ic_image_placeholder": "Image",
    "ic_search": "Find", "ic_arrow_back": "Back", "ic_local_offer": "Tag",
    "ic_navigate_previous": "Prev", "ic_navigate_next": "Next", "ic_arrow_drop_down": "Pick",
    "ic_chevron_right": "Open", "chevron_right_24px": "Open", "ic_keyboard_arrow_right_white_24dp": "Open",
    # More tab's rows (MoreHelper)
    "ic_more_item": "Item", "outline_workspace_premium_black_24": "Pro", "outline_person_black_24": "User",
    "outline_bar_chart_black_24": "Report", "outline_alarm_black_24": "Pomo", "ic_label_black_24dp": "Tags",
    "outline_link_black_24": "Fields", "outline_settings_black_24": "Set", "outline_lightbulb_black_24": "Help",
    "outline_cloud_upload_black_24": "Backup", "outline_info_black_24": "About",
}
TYPE_ICON = re.compile(r"^(ico|cat|ec|fam|flat|fs|hpcd|mi|rph|sp|st|tt|swift_colored_[a-z]+)_(\d+)$")
# widget backgrounds: white text (dark widget theme) and black text (light theme)
BACKGROUNDS = {"counter_white_background": (0x26, 0x32, 0x38), "gradient_counter": (0xEC, 0xEF, 0xF1)}


def colour(path):
    pixels = [p for p in Image.open(path).convert("RGBA").getdata() if p[3] == 255]
    return max(set(pixels), key=pixels.count)[:3]


def fitted(draw, lines, w, h):
    """The largest font whose lines fit the square less a 2 px margin, with each line's box."""
    for size in range(min(w, h), 5, -1):
        f = ImageFont.truetype(FONT, size)
        boxes = [draw.textbbox((0, 0), line, font=f, anchor="ls") for line in lines]
        gap = size // 8
        if max(b[2] - b[0] for b in boxes) <= w - 4 and sum(b[3] - b[1] for b in boxes) + gap * (len(lines) - 1) <= h - 4:
            return f, boxes, gap
    return f, boxes, gap


def save(path, rgb, alpha, size):
    """A 4-bit palette PNG: the one colour at 16 levels of opacity (1-bit and opaque without letters)."""
    if alpha is None:
        image = Image.new("P", size, 0)
        image.putpalette(list(rgb))
        image.save(path, optimize=True, bits=1)
        return
    levels = alpha.point(lambda a: (a + 8) // 17)
    image = Image.new("P", size)
    image.putdata(list(levels.getdata()))
    image.putpalette(list(rgb) * 16)
    image.save(path, optimize=True, bits=4, transparency=bytes(17 * i for i in range(16)))


def icon(path, word):
    size = Image.open(path).size
    mask = Image.new("L", size, 0)
    draw = ImageDraw.Draw(mask)
    lines = word.split(" ")
    f, boxes, gap = fitted(draw, lines, *size)
    y = (size[1] - sum(b[3] - b[1] for b in boxes) - gap * (len(lines) - 1)) / 2
    for line, b in zip(lines, boxes):
        draw.text(((size[0] - b[0] - b[2]) / 2, y - b[1]), line, fill=255, font=f, anchor="ls")
        y += b[3] - b[1] + gap
    save(path, colour(path), mask.point(lambda m: 255 - m), size)


def main():
    for name in sorted(os.listdir(RES)):
        base, path = name[:-4], os.path.join(RES, name)
        match = TYPE_ICON.match(base)
        if base in WORDS:
            icon(path, WORDS[base])
        elif match:
            icon(path, "%s %d" % (match.group(1).replace("swift_colored_", "")[:5], int(match.group(2))))
        elif base in BACKGROUNDS:
            save(path, BACKGROUNDS[base], None, Image.open(path).size)


if __name__ == "__main__":
    main()
