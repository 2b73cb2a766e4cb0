package me.andy.basicsmodplus.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.andy.basicsmodplus.Basicsmodplus;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class MessageFormatter {

    /**
     * Tokenizer regex.
     * Group 1  = hex color code      (&#RRGGBB)
     * Group 2  = legacy code         (&<char>)
     * Group 3  = sprite name         ([#name])
     * Group 4  = player head name    (#playername)
     * Group 5  = player placeholder  (%player%)
     * Group 6  = hover event brace   ({...})
     * Group 7  = hover inner text    (captured INSIDE braces)
     * Group 8  = action tag          (<action:TYPE,VALUE>)
     * Group 9  = action type
     * Group 10 = action value
     * Group 11 = plain text chunk    (last so specific tags are matched first)
     */
    private static final Pattern TOKENIZER_PATTERN = Pattern.compile(
        "(?:&#([0-9a-fA-F]{6}))|" +            // Group 1: Hex Color
        "(?:&([0-9a-fk-orA-FK-OR]))|" +        // Group 2: Legacy Code
        "(?:\\[#([a-zA-Z0-9_/.:+|\\-]+?)\\])|" +// Group 3: Sprite [#...]
        "(?:#([a-zA-Z0-9_]{1,16}))|" +          // Group 4: Player Head #name
        "(%player%)|" +                          // Group 5: Player placeholder %player%
        "(\\{(.*?)\\})|" +                     // Group 6: Brace; Group 7: Hover inner text
        "(<action:(\\w+),([^>]*?)>)|" +        // Group 8: Action; Group 9: Type; Group 10: Value
        "([^&{<\\[#%]+|[#\\[&%{<])"             // Group 11: Plain text (includes # % { < alone not matched above)
    );

    // ── Public entry points ───────────────────────────────────────────────────

    public static List<Component> formatLines(List<String> rawLines,
                                               @Nullable ServerPlayer player,
                                               @Nullable MinecraftServer server) {
        // A player's level registry takes precedence over the server's; with neither, sprites stay
        // literal text.
        @Nullable HolderLookup.Provider registry = player != null
            ? player.level().registryAccess()
            : (server != null ? server.registryAccess() : null);
        String playerName = player != null ? player.getName().getString() : null;
        return formatLines(rawLines, registry, playerName);
    }

    public static List<Component> formatLines(List<String> rawLines,
                                               @Nullable HolderLookup.Provider registryLookup) {
        return formatLines(rawLines, registryLookup, null);
    }

    public static List<Component> formatLines(List<String> rawLines,
                                               @Nullable HolderLookup.Provider registryLookup,
                                               @Nullable String playerDisplayName) {
        List<Component> result = new ArrayList<>();
        if (rawLines == null) return result;

        for (String line : rawLines) {
            if (line == null) {
                // A null line becomes an empty component so the output keeps one entry per input
                // line.
                result.add(Component.empty());
            } else {
                result.add(parseSingleLine(line, registryLookup, false, playerDisplayName));
            }
        }
        return result;
    }

    // ── Core parser ───────────────────────────────────────────────────────────

    /**
     * Parses a single raw string into a MutableComponent.
     *
     * <p>Supports hex colors ({@code &#RRGGBB}), legacy codes ({@code &a}), sprites
     * ({@code [#name]}), player heads ({@code #name}), the {@code %player%} placeholder,
     * hover text ({@code {...}}) and click actions ({@code <action:TYPE,VALUE>}).
     *
     * @param rawLine      raw string to parse
     * @param registryLookup registry passed to the sprite builder; without it sprites stay as literal text
     * @param isHover      true if this line is inside a hover event (disables nested hover parsing)
     */
    public static MutableComponent parseSingleLine(String rawLine,
                                                    @Nullable HolderLookup.Provider registryLookup,
                                                    boolean isHover) {
        return parseSingleLine(rawLine, registryLookup, isHover, null);
    }

    public static MutableComponent parseSingleLine(String rawLine,
                                                    @Nullable HolderLookup.Provider registryLookup,
                                                    boolean isHover,
                                                    @Nullable String playerDisplayName) {
        MutableComponent base = Component.literal("");
        // Returns a fresh empty literal, never null, so callers can always append.
        if (rawLine == null || rawLine.isEmpty()) return base;

        Matcher m = TOKENIZER_PATTERN.matcher(rawLine);

        Style currentStyle = Style.EMPTY;
        // lastSegment tracks the most recently appended segment (plain text, sprite, or head)
        // so that hover events ({...}) and action tags (<action:...>) can attach to it.
        MutableComponent lastSegment = null;

        // StringBuilder accumulates consecutive plain-text chunks into one component.
        StringBuilder pendingPlain = new StringBuilder();

        while (m.find()) {
            String hex         = m.group(1);
            String legacyCode  = m.group(2);
            String spriteName  = m.group(3);
            String playerHead  = m.group(4);
            String playerPh    = m.group(5);
            String hoverInner  = m.group(7);   // inner text INSIDE braces
            String actionType  = m.group(9);   // action type (open_url, run_command, …)
            String actionVal   = m.group(10);  // URL or command value
            String plain       = m.group(11);   // plain text / bare # [ & %

            // ── Flush accumulated plain text before any structural token ──────
            // This ensures style/hover/action changes apply to the correct segment.
            boolean isStructural = hex != null || legacyCode != null || spriteName != null
                || playerHead != null || playerPh != null || hoverInner != null || actionType != null;
            // Plain text is only flushed before structural tokens, so colour codes affect text
            // after them and hovers attach to the text before them.
            if (isStructural && pendingPlain.length() > 0) {
                lastSegment = flushPlain(pendingPlain, currentStyle, base);
            }

            // ── Dispatch each token type ──────────────────────────────────────

            if (hex != null) {
                try {
                    currentStyle = currentStyle.withColor(
                        TextColor.parseColor("#" + hex).getOrThrow());
                } catch (Exception e) {
                    Basicsmodplus.LOGGER.warn("[BasicsModPlus] Bad hex color: #{}", hex);
                }
                // Clearing lastSegment stops a following hover or action from attaching to text
                // written before the colour change.
                lastSegment = null;

            } else if (legacyCode != null) {
                char code = legacyCode.toLowerCase().charAt(0);
                if (code == 'r') {
                    // &r resets to Style.EMPTY, also dropping any hex colour set earlier.
                    currentStyle = Style.EMPTY;
                } else {
                    ChatFormatting cf = ChatFormatting.getByCode(code);
                    if (cf != null) currentStyle = applyFormatting(currentStyle, cf);
                }
                lastSegment = null;

            } else if (spriteName != null) {
                if (registryLookup != null) {
                    MutableComponent sprite = AtlasSpriteHelper.buildSpriteComponent(spriteName, registryLookup);
                    base.append(sprite);
                    lastSegment = sprite;
                } else {
                    // Without a registry the sprite tag is echoed back verbatim in the current
                    // style.
                    MutableComponent fallback = Component.literal("[#" + spriteName + "]").setStyle(currentStyle);
                    base.append(fallback);
                    lastSegment = fallback;
                }

            } else if (playerHead != null) {
                // Heads always show the hat layer; the name has already been limited to 1–16 word
                // characters by the pattern.
                MutableComponent sprite = AtlasSpriteHelper.buildPlayerSpriteComponent(playerHead, true);
                base.append(sprite);
                lastSegment = sprite;

            } else if (playerPh != null) {
                // Without a known name the placeholder is left as the text "%player%".
                String name = playerDisplayName != null ? playerDisplayName : "%player%";
                MutableComponent seg = Component.literal(name).setStyle(currentStyle);
                base.append(seg);
                lastSegment = seg;

            } else if (hoverInner != null && !isHover && lastSegment != null) {
                MutableComponent hoverComp = parseSingleLine(hoverInner, registryLookup, true, playerDisplayName);
                lastSegment.setStyle(lastSegment.getStyle()
                    .withHoverEvent(new HoverEvent.ShowText(hoverComp)));

            } else if (actionType != null && actionVal != null && !isHover && lastSegment != null) {
                ClickEvent ce = createClickEvent(actionType, actionVal);
                if (ce != null)
                    lastSegment.setStyle(lastSegment.getStyle().withClickEvent(ce));
                // An action closes its segment, so a later hover or action needs new text to
                // attach to.
                lastSegment = null; // next text is standalone

            } else if (plain != null) {
                // A lone '#', '[', '&', '%', '{' or '<' that began no tag arrives here as plain
                // text and merges with surrounding text.
                pendingPlain.append(plain);
            }
        }

        // Flush any remaining plain text
        if (pendingPlain.length() > 0) {
            // The final segment's return value is not needed, so lastSegment is not updated.
            flushPlain(pendingPlain, currentStyle, base);
        }

        return base;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** Flushes the accumulator into a new segment with the current style, appended to parent. */
    private static MutableComponent flushPlain(StringBuilder buf, Style style, MutableComponent parent) {
        MutableComponent seg = Component.literal(buf.toString()).setStyle(style);
        parent.append(seg);
        buf.setLength(0);
        return seg;
    }

    private static Style applyFormatting(Style style, ChatFormatting cf) {
        // ChatFormatting's first 16 constants are the colours; later ones are the decorations
        // handled below.
        if (cf.ordinal() < 16) return style.withColor(cf);
        return switch (cf) {
            case OBFUSCATED    -> style.withObfuscated(true);
            case BOLD          -> style.withBold(true);
            case STRIKETHROUGH -> style.withStrikethrough(true);
            case UNDERLINE     -> style.withUnderlined(true);
            case ITALIC        -> style.withItalic(true);
            // RESET is handled by the caller, so any other non-colour code leaves the style
            // unchanged.
            default            -> style;
        };
    }

    private static ClickEvent createClickEvent(String actionType, String value) {
        try {
            return switch (actionType.toLowerCase().trim()) {
                case "open_url" -> {
                    if (!value.matches("^(https?|ftp)://.*")) value = "http://" + value;
                    yield new ClickEvent.OpenUrl(new URI(value));
                }
                case "run_command"       -> new ClickEvent.RunCommand(value);
                case "suggest_command"   -> new ClickEvent.SuggestCommand(value);
                case "copy_to_clipboard" -> new ClickEvent.CopyToClipboard(value);
                default -> {
                    Basicsmodplus.LOGGER.warn("[BasicsModPlus] Unknown click action: {}", actionType);
                    yield null;
                }
            };
        } catch (URISyntaxException e) {
            Basicsmodplus.LOGGER.warn("[BasicsModPlus] Invalid URI for open_url: {}", value);
            return null;
        }
    }
}
