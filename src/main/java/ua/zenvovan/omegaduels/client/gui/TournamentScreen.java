/*
 * Shows a client-side tournament view with three tabs: a bracket, a participant summary and the
 * tournament kit, all read from the last stored S2C_TournamentUpdatePacket. updateState swaps in a
 * new packet and rebuilds the UUID lookup, while updateRound and updateMatchResult replace
 * MatchInfo entries inside the stored bracket lists in place, so the next frame draws them. The
 * bracket tab shares zoom and pan state between rendering, the mouse handlers and
 * clampBracketOffset. clampBracketOffset sizes the bracket from the same plate constants that
 * renderBracketTab draws with. TabButton switches the tab and resets the bracket view.
 */
package ua.zenvovan.omegaduels.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import ua.zenvovan.omegaduels.network.packets.S2C_TournamentRoundUpdatePacket;
import ua.zenvovan.omegaduels.network.packets.S2C_TournamentUpdatePacket;

public class TournamentScreen extends Screen {
    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("omegaduels", "textures/gui/background.png");
    private static final ResourceLocation PLAYER_PLATE_TEXTURE = new ResourceLocation("omegaduels", "textures/gui/armor.png");
    private enum Tab { BRACKET, PARTICIPANTS, KIT }
    private Tab currentTab = Tab.BRACKET;
    private S2C_TournamentUpdatePacket tournamentData;
    /**
     * Rebuilt on every updateState; a UUID that appears twice keeps the last participant listed.
     */
    private final Map<UUID, S2C_TournamentUpdatePacket.ParticipantInfo> participantMap = new HashMap<>();
    private int guiWidth, guiHeight, leftPos, topPos;
    private int contentX, contentY, contentWidth, contentHeight;
    /**
     * zoom scales bracket coordinates, while panX and panY are pixel offsets from the content
     * origin; both are kept in range by clampBracketOffset after every change.
     */
    private double zoom = 1.0D;
    private static final double MIN_ZOOM = 0.5D;
    private static final double MAX_ZOOM = 2.0D;
    private double panX = 0.0D;
    private double panY = 0.0D;
    /**
     * Set by a left press inside the bracket area and cleared by any left release; lastMouseX and
     * lastMouseY hold the previous drag position so each drag step adds only its own delta.
     */
    private boolean isDragging = false;
    private double lastMouseX;
    private double lastMouseY;

    public TournamentScreen(S2C_TournamentUpdatePacket msg) {
        super(Component.m_237113_("Tournament"));
        updateState(msg);
    }

    /**
     * A null packet or null participant list leaves the map empty, and the tabs then show their
     * placeholders or nothing.
     */
    public void updateState(S2C_TournamentUpdatePacket msg) {
        this.tournamentData = msg;
        this.participantMap.clear();
        if (msg != null && msg.getParticipants() != null) {
            for (S2C_TournamentUpdatePacket.ParticipantInfo p : msg.getParticipants()) {
                this.participantMap.put(p.getUuid(), p);
            }
        }
        // m_7856_ is re-run only when f_96541_ is set and its f_91080_ is this screen; the re-run
        // rebuilds the tab buttons and also resets zoom and pan.
        if (this.f_96541_ != null && this.f_96541_.f_91080_ == this) {
            m_7856_();
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_169413_();
        // The panel is 600x340 but shrinks to 40 less than f_96543_ or f_96544_ when those are
        // smaller, then is centred; e.g. f_96543_ = 500 gives guiWidth 460 and leftPos 20.
        this.guiWidth = 600;
        this.guiHeight = 340;

        if (this.f_96543_ < this.guiWidth) this.guiWidth = this.f_96543_ - 40;
        if (this.f_96544_ < this.guiHeight) this.guiHeight = this.f_96544_ - 40;

        this.leftPos = (this.f_96543_ - this.guiWidth) / 2;
        this.topPos = (this.f_96544_ - this.guiHeight) / 2;

        int tabWidth = 130;
        int tabHeight = 20;
        int tabsStartX = this.leftPos + 5;
        int tabsStartY = this.topPos + 10;

        // Content sits right of the 130-wide tab column: with guiWidth 600 it starts 145 px in and
        // is 445 wide, leaving a 10 px right margin.
        this.contentX = tabsStartX + tabWidth + 10;
        this.contentWidth = guiWidth - tabWidth - 25;
        this.contentY = this.topPos + 10;
        this.contentHeight = guiHeight - 20;

        // Tabs stack with a 24 px pitch, which is the 20 px button height plus a 4 px gap.
        this.m_142416_(new TabButton(tabsStartX, tabsStartY, tabWidth, "Сетка Турнира", Tab.BRACKET));
        this.m_142416_(new TabButton(tabsStartX, tabsStartY + tabHeight + 4, tabWidth, "Участники", Tab.PARTICIPANTS));
        this.m_142416_(new TabButton(tabsStartX, tabsStartY + (tabHeight + 4) * 2, tabWidth, "Набор", Tab.KIT));
        // Must follow the content size assignments, because clampBracketOffset centres against
        // contentWidth and contentHeight.
        resetAndCenterBracket();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.enableBlend();
        graphics.m_280163_(BACKGROUND_TEXTURE, this.leftPos, this.topPos, 0, 0, this.guiWidth, this.guiHeight, this.guiWidth, this.guiHeight);
        RenderSystem.disableBlend();

        // Runs after the background so the tab buttons draw over it, and before the tab content.
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);

        switch (currentTab) {
            case BRACKET -> {
                // Only the bracket is wrapped between m_280588_ with the content rectangle and
                // m_280618_, since pan and zoom can move it past the content edges.
                graphics.m_280588_(this.contentX, this.contentY, this.contentX + this.contentWidth, this.contentY + this.contentHeight);
                renderBracketTab(graphics);
                graphics.m_280618_();
            }
            case PARTICIPANTS -> renderParticipantsTab(graphics);
            case KIT -> renderKitTab(graphics, mouseX, mouseY);
        }
    }

    private void renderBracketTab(GuiGraphics graphics) {
        if (tournamentData == null || tournamentData.getBracketInfo() == null || tournamentData.getBracketInfo().getRounds().isEmpty()) {
            graphics.m_280137_(this.f_96547_, "Ожидание начала турнира...", this.contentX + this.contentWidth / 2, this.contentY + this.contentHeight / 2, 0xFFFFFF);
            return;
        }
        // The calls on m_280168_ take the content origin, then the pan, then the zoom factor, and
        // are closed by m_85849_ at the end, so plate coordinates below are in unzoomed bracket
        // space.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(contentX, contentY, 0);
        graphics.m_280168_().m_85837_(panX, panY, 0);
        graphics.m_280168_().m_85841_((float) zoom, (float) zoom, 1.0f);

        S2C_TournamentUpdatePacket.BracketInfo bracket = tournamentData.getBracketInfo();
        Map<UUID, String> playerNames = participantMap.values().stream().collect(Collectors.toMap(S2C_TournamentUpdatePacket.ParticipantInfo::getUuid, S2C_TournamentUpdatePacket.ParticipantInfo::getName));
        // With these sizes each column is 140 px apart and a match block is two 18 px plates plus
        // a 4 px gap; clampBracketOffset repeats them, so change both together.
        final int playerPlateWidth = 100;
        final int playerPlateHeight = 18;
        final int horizontalGap = 40;
        final int verticalPlayerGap = 4;
        final int matchBlockHeight = 40;
        Map<Integer, Integer> prevRoundYCenters = new HashMap<>();
        for (int r = 0; r < bracket.getRounds().size(); r++) {
            List<S2C_TournamentUpdatePacket.MatchInfo> roundMatches = bracket.getRounds().get(r);
            int roundX = r * (playerPlateWidth + horizontalGap);
            Map<Integer, Integer> currentRoundYCenters = new HashMap<>();
            for (int m = 0; m < roundMatches.size(); m++) {
                S2C_TournamentUpdatePacket.MatchInfo match = roundMatches.get(m);
                int matchCenterY;
                if (r == 0) {
                    // First-round matches are 60 px apart: match 0 centres at 20, match 1 at 80,
                    // match 2 at 140.
                    matchCenterY = m * (matchBlockHeight + 20) + 20;
                } else {
                    // Later rounds sit halfway between the two matches that feed into them
                    int parent1Y = prevRoundYCenters.get(m * 2);
                    // Needs the previous round to hold matches 2m and 2m+1; e.g. parents at 20 and
                    // 80 put this match at 50.
                    int parent2Y = prevRoundYCenters.get(m * 2 + 1);
                    matchCenterY = parent1Y + (parent2Y - parent1Y) / 2;
                }
                currentRoundYCenters.put(m, matchCenterY);
                // The two plates span 40 px around the centre: a centre of 20 puts them at y 0 and
                // y 22.
                int p1y = matchCenterY - matchBlockHeight / 2;
                int p2y = p1y + playerPlateHeight + verticalPlayerGap;
                drawPlayerPlate(graphics, match.getP1(), playerNames, roundX, p1y, match.getWinner());
                drawPlayerPlate(graphics, match.getP2(), playerNames, roundX, p2y, match.getWinner());
                if (r > 0) {
                    int parent1Y = prevRoundYCenters.get(m * 2);
                    int parent2Y = prevRoundYCenters.get(m * 2 + 1);
                    // The connector runs 20 px left of this column, in the middle of the 40 px
                    // gap. For round 1 it sits at x 120, with stubs from x 100 at each parent's
                    // centre and one into this match's centre.
                    int lineConnectorX = roundX - 20;
                    int prevRoundX = (r - 1) * (playerPlateWidth + horizontalGap);
                    int prevRoundLineEndX = prevRoundX + playerPlateWidth;
                    graphics.m_280315_(lineConnectorX, Math.min(parent1Y, parent2Y), Math.max(parent1Y, parent2Y), 0xFF808080);
                    graphics.m_280656_(prevRoundLineEndX, lineConnectorX, parent1Y, 0xFF808080);
                    graphics.m_280656_(prevRoundLineEndX, lineConnectorX, parent2Y, 0xFF808080);
                    graphics.m_280656_(lineConnectorX, roundX, matchCenterY, 0xFF808080);
                }
            }
            prevRoundYCenters = currentRoundYCenters;
        }
        graphics.m_280168_().m_85849_();
    }

    private void drawPlayerPlate(GuiGraphics graphics, UUID playerUUID, Map<UUID, String> names, int x, int y, UUID winnerUUID) {
        String name = winnerUUID != null ? "BYE" : "?"; // an empty slot of a decided match is a BYE, else not yet known
        // Empty slots are dark grey, and named players are white until a winner is set, then green
        // for the winner and red for the other.
        ChatFormatting color = ChatFormatting.DARK_GRAY;
        final int plateWidth = 100;
        final int plateHeight = 18;

        if (playerUUID != null) {
            name = names.getOrDefault(playerUUID, "Unknown");
            color = ChatFormatting.WHITE;
            if (winnerUUID != null) {
                color = playerUUID.equals(winnerUUID) ? ChatFormatting.GREEN : ChatFormatting.RED;
            }
        }

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.enableBlend();
        graphics.m_280163_(PLAYER_PLATE_TEXTURE, x, y, 0, 0, plateWidth, plateHeight, plateWidth, plateHeight);
        RenderSystem.disableBlend();

        String truncatedName = this.f_96547_.m_92834_(name, plateWidth - 10);
        // Text is drawn 5 px in from the plate's left edge, and (18 - 9) / 2 + 1 puts it 5 px
        // below the plate's top.
        graphics.m_280614_(this.f_96547_, Component.m_237113_(truncatedName).m_130940_(color), x + 5, y + (plateHeight - 9) / 2 + 1, 0xFFFFFF, false);
    }

    private void renderParticipantsTab(GuiGraphics graphics) {
        graphics.m_280137_(this.f_96547_, "Участники Турнира", this.contentX + this.contentWidth / 2, this.contentY + 5, 0xFFFFFF);

        if (tournamentData == null || tournamentData.getParticipants() == null) {
            return;
        }

        // The count covers every participant, not only those shown in the list below.
        int participantCount = tournamentData.getParticipants().size();
        int yPos = this.contentY + 25;

        Component countComponent = Component.m_237113_("Всего участников: ")
                .m_130940_(ChatFormatting.WHITE)
                .m_7220_(Component.m_237113_(String.valueOf(participantCount)).m_130940_(ChatFormatting.GOLD));
        graphics.m_280430_(this.f_96547_, countComponent, this.contentX + 10, yPos, 0xFFFFFF);

        yPos += 20;
        graphics.m_280430_(this.f_96547_, Component.m_237113_("Топ-5 по рейтингу ELO:").m_130940_(ChatFormatting.AQUA), this.contentX + 10, yPos, 0xFFFFFF);
        yPos += 12;

        // The list is sorted by ELO, highest first. Stream sorting is stable, so equal ratings
        // keep packet order, and fewer than five participants are all listed.
        List<S2C_TournamentUpdatePacket.ParticipantInfo> top5 = tournamentData.getParticipants().stream()
                .sorted(Comparator.comparingInt(S2C_TournamentUpdatePacket.ParticipantInfo::getElo).reversed())
                .limit(5)
                .toList();

        int rank = 1;
        for (S2C_TournamentUpdatePacket.ParticipantInfo p : top5) {
            // Stops before a 12 px line would cross the bottom of the content area.
            if (yPos + 12 > this.contentY + this.contentHeight) break;

            Component text = Component.m_237113_(rank + ". " + p.getName())
                    .m_130940_(ChatFormatting.WHITE)
                    .m_7220_(Component.m_237113_(" (ELO: " + p.getElo() + ")")
                            .m_130940_(ChatFormatting.GRAY));
            graphics.m_280430_(this.f_96547_, text, this.contentX + 15, yPos, 0xFFFFFF);
            yPos += 12;
            rank++;
        }
    }

    private void renderKitTab(GuiGraphics graphics, int mouseX, int mouseY) {
        if (tournamentData == null) return;
        graphics.m_280137_(this.f_96547_, "Набор турнира: " + tournamentData.getKitName(), this.contentX + this.contentWidth / 2, this.contentY + 5, 0xFFFFFF);
        List<ItemStack> kitItems = tournamentData.getKitItems();
        if (kitItems.isEmpty()) {
            graphics.m_280653_(this.f_96547_, Component.m_237113_("Набор не определен.").m_130940_(ChatFormatting.GRAY), this.contentX + this.contentWidth / 2, this.contentY + 30, 0xFFFFFF);
            return;
        }
        // The grid is 9 slots of 18 px (162 px wide), centred in the content area; the cap at 36
        // gives at most 4 rows, e.g. item 10 goes to row 1, column 1.
        int invStartX = this.contentX + (this.contentWidth - (9 * 18)) / 2;
        int invStartY = this.contentY + 30;
        for (int i = 0; i < kitItems.size(); ++i) {
            if (i >= 36) break;
            int row = i / 9;
            int col = i % 9;
            int x = invStartX + col * 18;
            int y = invStartY + row * 18;
            ItemStack stack = kitItems.get(i);
            graphics.m_280203_(stack, x, y);
            graphics.m_280370_(this.f_96547_, stack, x, y);
            // The hover box is 16x16 at the slot origin, and only the hovered stack gets a
            // tooltip.
            if (isMouseOver(mouseX, mouseY, x, y, 16, 16)) {
                graphics.m_280153_(this.f_96547_, stack, mouseX, mouseY);
            }
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Consumes the left press so a drag starts only on the bracket tab inside the content
        // area; other presses go to the superclass.
        if (button == 0 && currentTab == Tab.BRACKET && isMouseOver(mouseX, mouseY, contentX, contentY, contentWidth, contentHeight)) {
            isDragging = true;
            lastMouseX = mouseX;
            lastMouseY = mouseY;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Cleared on any left release, whatever the tab, so a drag never outlives the button.
            isDragging = false;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && isDragging) {
            // Uses the stored last position rather than dragX and dragY, and clamps after each
            // step so the bracket cannot be dragged out of bounds.
            panX += mouseX - lastMouseX;
            panY += mouseY - lastMouseY;
            clampBracketOffset();
            lastMouseX = mouseX;
            lastMouseY = mouseY;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double deltaY) {
        if (currentTab == Tab.BRACKET && isMouseOver(mouseX, mouseY, contentX, contentY, contentWidth, contentHeight)) {
            double oldZoom = zoom;
            // The step is proportional to the current zoom: one notch up at 1.0 gives 1.1, then it
            // is clamped to 0.5–2.0.
            zoom += deltaY * 0.1 * zoom;
            zoom = Mth.m_14008_(zoom, MIN_ZOOM, MAX_ZOOM);
            // When the clamp leaves zoom unchanged, the pan is not touched.
            if (oldZoom != zoom) {
                // Shift the pan so the point under the cursor stays in place while zooming
                double mouseRelX = mouseX - contentX - panX;
                double mouseRelY = mouseY - contentY - panY;
                // The cursor offset grows by zoom/oldZoom, and the pan absorbs the difference: an
                // offset of 100 with zoom 1.0 to 1.1 moves the pan by -10.
                panX -= (mouseRelX * (zoom / oldZoom) - mouseRelX);
                panY -= (mouseRelY * (zoom / oldZoom) - mouseRelY);
                clampBracketOffset();
            }
            // Scrolling over the bracket is always consumed, even at a zoom limit.
            return true;
        }
        return super.m_6050_(mouseX, mouseY, deltaY);
    }

    /**
     * Overwrites the first min(matchups, round size) matches of a round with new pairings and no
     * winner, and ignores a round index at or past the round count; it calls set on the packet's
     * own lists, so they must accept changes.
     */
    public void updateRound(int roundIndex, List<S2C_TournamentRoundUpdatePacket.Matchup> matchups) {
        if (tournamentData == null) return;
        if (roundIndex < tournamentData.getBracketInfo().getRounds().size()) {
            List<S2C_TournamentUpdatePacket.MatchInfo> round = tournamentData.getBracketInfo().getRounds().get(roundIndex);
            for(int i=0; i < matchups.size() && i < round.size(); i++) {
                S2C_TournamentRoundUpdatePacket.Matchup matchup = matchups.get(i);
                round.set(i, new S2C_TournamentUpdatePacket.MatchInfo(matchup.p1(), matchup.p2(), null));
            }
        }
    }

    /**
     * Keeps both players and only records the winner; round or match indices at or past their list
     * sizes are ignored.
     */
    public void updateMatchResult(int roundIndex, int matchIndex, UUID winnerId) {
        if (tournamentData == null) return;
        if (roundIndex < tournamentData.getBracketInfo().getRounds().size()) {
            List<S2C_TournamentUpdatePacket.MatchInfo> round = tournamentData.getBracketInfo().getRounds().get(roundIndex);
            if (matchIndex < round.size()) {
                S2C_TournamentUpdatePacket.MatchInfo matchInfo = round.get(matchIndex);
                round.set(matchIndex, new S2C_TournamentUpdatePacket.MatchInfo(matchInfo.getP1(), matchInfo.getP2(), winnerId));
            }
        }
    }

    private void resetAndCenterBracket() {
        panX = 0;
        panY = 0;
        zoom = 1.0;
        // For a bracket smaller than the view, clamping after the reset moves it to the centre
        // instead of leaving it at 0,0.
        clampBracketOffset();
    }

    private void clampBracketOffset() {
        if (tournamentData == null || tournamentData.getBracketInfo() == null || tournamentData.getBracketInfo().getRounds().isEmpty()) {
            panX = 0; panY = 0; return;
        }
        S2C_TournamentUpdatePacket.BracketInfo bracket = tournamentData.getBracketInfo();
        final int plateW = 100, plateH = 18, hGap = 40, vGap = 4;
        final int matchH = plateH * 2 + vGap;
        // Width is rounds × 140 − 40, e.g. 3 rounds give 380; height is first-round matches × 60 −
        // 20, e.g. 4 matches give 220, matching the last plate's bottom edge at 220.
        double bracketW = (bracket.getRounds().size() * (plateW + hGap)) - hGap;
        double bracketH = (bracket.getRounds().get(0).size() * (matchH + 20.0)) - 20.0;
        double scaledW = bracketW * zoom;
        double scaledH = bracketH * zoom;
        double minPanX, maxPanX, minPanY, maxPanY;
        // A bracket smaller than the view is centred; a larger one may pan only within its edges
        if (scaledW <= contentWidth) {
            // E.g. contentWidth 445 and scaledW 380 fix panX at 32.5; at zoom 2 scaledW is 760, so
            // panX ranges from -315 to 0.
            minPanX = maxPanX = (contentWidth - scaledW) / 2.0;
        } else {
            minPanX = contentWidth - scaledW;
            maxPanX = 0;
        }
        if (scaledH <= contentHeight) {
            minPanY = maxPanY = (contentHeight - scaledH) / 2.0;
        } else {
            minPanY = contentHeight - scaledH;
            maxPanY = 0;
        }
        panX = Mth.m_14008_(panX, minPanX, maxPanX);
        panY = Mth.m_14008_(panY, minPanY, maxPanY);
    }

    private boolean isMouseOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open bounds, so a point on the right or bottom edge is outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean m_7043_() { return false; }

    /**
     * Clicking a tab sets currentTab and resets zoom and pan. Drawing replaces the default look
     * with centred text only: white for the current tab, pale yellow when m_198029_ returns true,
     * grey otherwise.
     */
    private class TabButton extends Button {
        private final Tab tab;
        public TabButton(int x, int y, int width, String text, Tab tab) {
            super(x, y, width, 20, Component.m_237113_(text), btn -> {
                TournamentScreen.this.currentTab = tab;
                TournamentScreen.this.resetAndCenterBracket();
            }, f_252438_);
            this.tab = tab;
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            int textColor = 0xFFAAAAAA;
            if (TournamentScreen.this.currentTab == tab) textColor = 0xFFFFFFFF;
            else if (this.m_198029_()) textColor = 0xFFFFFFA0;
            // (f_93619_ - 8) / 2 centres 8 px of text, giving a 6 px offset on a 20 px button.
            graphics.m_280653_(TournamentScreen.this.f_96547_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2, textColor);
        }
    }
}
