/*
 * Client-side duel preparation screen. It shows both duelists, their inventories, the duel rules,
 * a list of setting toggles and an arena picker, and it turns each choice into a request packet to
 * the server without changing local state. The info packet supplies names, opponent inventories
 * and win/loss records. updateState pushes settings and ready flags, updateArenaData supplies
 * arenas and showCountdown starts a timer. m_7856_ computes the layout and creates the widgets,
 * and it runs again whenever the arena list or a scroll position changes. currentTab decides what
 * m_88315_ draws and which widget groups are visible, and only updateState changes the ready flags
 * and settings.
 */
package ua.zenvovan.omegaduels.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;

import org.lwjgl.glfw.GLFW;

import top.theillusivec4.curios.api.CuriosApi;

import ua.zenvovan.omegaduels.config.ServerConfig;
import ua.zenvovan.omegaduels.duel.DuelSettings;
import ua.zenvovan.omegaduels.network.PacketHandler;
import ua.zenvovan.omegaduels.network.packets.C2S_CancelDuelPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_CancelReadyPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_PlayerReadyPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_RequestArenaListPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_SelectArenaPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_UpdateDuelSettingPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_ArenaListPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_DuelInfoPacket;

@OnlyIn(Dist.CLIENT)
public class DuelPrepScreen extends Screen {

    /**
     * Each texture is drawn with the same value for drawn size and texture size, so one image is
     * stretched to fit any panel or button size.
     */
    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("omegaduels", "textures/gui/background.png");
    private static final ResourceLocation ARMOR_SLOTS_TEXTURE = new ResourceLocation("omegaduels", "textures/gui/armor.png");
    private static final ResourceLocation INVENTORY_SLOTS_TEXTURE = new ResourceLocation("omegaduels", "textures/gui/slots.png");
    private static final ResourceLocation BUTTON_TEXTURE = new ResourceLocation("omegaduels", "textures/gui/button.png");
    private static final ResourceLocation CURIOS_SLOTS_TEXTURE = new ResourceLocation("omegaduels", "textures/gui/curios.png");

    /**
     * The selected tab is a field that only tab buttons assign, so it survives every rebuild by
     * m_7856_.
     */
    private Tab currentTab = Tab.OVERVIEW;
    /**
     * Index of the first banned-item row on the settings tab. It is only used when there are more
     * than six entries, and the scroll handler keeps it in 0..(count - 6).
     */
    int scrollY = 0;

    /**
     * Arena rows keyed by arena name. They are filled in m_7856_ and visible only on the arena
     * tab.
     */
    private final Map<String, ArenaButton> arenaButtons = new HashMap<>();

    /**
     * One value per tab button built in m_7856_ and one branch each in the render switch.
     */
    private enum Tab {
        OVERVIEW,
        SELF_INVENTORY,
        OPPONENT_INVENTORY,
        SETTINGS,
        ARENA
    }
    private final String selfName;
    private final UUID opponentUUID;
    /**
     * Opponent stacks come straight from the info packet. renderInventoryTab reads at least 36
     * main and 4 armor entries from them.
     */
    private final NonNullList<ItemStack> opponentMainInventory;
    private final NonNullList<ItemStack> opponentArmorInventory;
    private final NonNullList<ItemStack> opponentCuriosInventory;
    private final LocalPlayer localPlayer;
    /**
     * Starts as a default DuelSettings and is replaced whole by updateState.
     */
    private DuelSettings currentSettings = new DuelSettings();
    private boolean localPlayerReady = false;
    private boolean opponentReady = false;

    /**
     * Setting rows keyed by id: the reserved key "keepInventory" plus each banned-item id from the
     * server config.
     */
    private final Map<String, Button> settingButtons = new HashMap<>();

    /**
     * Layout values computed in m_7856_ and read by every render helper. guiWidth/guiHeight are
     * the panel size, leftPos/topPos its corner, and the content fields describe the area to the
     * right of the tab column.
     */
    private int guiWidth;
    private int guiHeight;
    private int leftPos;
    private int topPos;
    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;
    /**
     * Set by showCountdown. An empty title means no countdown, and countdownDuration is in
     * milliseconds.
     */
    private String countdownTitle = "";
    private long countdownStartTime = 0;
    private int countdownDuration = 0;
    /**
     * Win/loss records from the info packet, fixed for the life of the screen.
     */
    private final int selfWins;
    private final int selfLosses;
    private final int opponentWins;
    private final int opponentLosses;

    // Поля для выбора арены
    private List<S2C_ArenaListPacket.ArenaInfo> arenaData = new ArrayList<>();
    /**
     * Read by each ArenaButton only when it is built, so a new value takes effect through
     * updateArenaData, which rebuilds.
     */
    private boolean canSelectArena;
    /**
     * Index of the first visible arena row, clamped by the scroll handler in the same way as
     * scrollY.
     */
    private int arenaScrollY = 0;

    /**
     * Copies the info packet into fields and asks the server for the arena list. Until
     * updateArenaData is called, the list is empty and the arena tab shows its placeholder
     * message.
     */
    public DuelPrepScreen(S2C_DuelInfoPacket msg) {
        super(Component.m_237113_("Duel Preparation"));
        this.selfName = msg.getSelfName();
        this.opponentUUID = msg.getOpponentUUID();
        this.opponentMainInventory = msg.getOpponentMainInventory();
        this.opponentArmorInventory = msg.getOpponentArmorInventory();
        this.opponentCuriosInventory = msg.getOpponentCuriosInventory();
        this.localPlayer = Minecraft.m_91087_().f_91074_;
        this.selfWins = msg.getSelfWins();
        this.selfLosses = msg.getSelfLosses();
        this.opponentWins = msg.getOpponentWins();
        this.opponentLosses = msg.getOpponentLosses();

        // Запрашиваем данные об аренах
        PacketHandler.INSTANCE.sendToServer(new C2S_RequestArenaListPacket());
    }

    /**
     * Runs again on each scroll step and arena update, so everything it places must be derived
     * from fields rather than from earlier widgets.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_169413_();

        // The panel is capped at 420x280 and otherwise keeps a 10 px margin per side. With
        // f_96543_ = 480 and f_96544_ = 250: guiWidth = min(420, 460) = 420 and leftPos = 30,
        // while guiHeight = min(280, 230) = 230 and topPos = 10.
        int maxWidth = 420;
        int maxHeight = 280;

        this.guiWidth = Math.min(maxWidth, this.f_96543_ - 20);
        this.guiHeight = Math.min(maxHeight, this.f_96544_ - 20);

        this.leftPos = (this.f_96543_ - this.guiWidth) / 2;
        this.topPos = (this.f_96544_ - this.guiHeight) / 2;

        // The tab column is centred vertically. Five 20 px tabs with four 4 px gaps make 116 px,
        // so with guiHeight 280 the first tab starts 82 px below topPos.
        int tabWidth = 130;
        int tabHeight = 20;
        int tabGap = 4;
        int numTabs = 5;
        int totalTabsHeight = numTabs * tabHeight + (numTabs - 1) * tabGap;
        int tabsStartY = this.topPos + (this.guiHeight - totalTabsHeight) / 2;

        int currentTabY = tabsStartY;

        this.m_142416_(new TabButton(this.leftPos + 5, currentTabY, tabWidth, "★ Обзор", Tab.OVERVIEW));
        currentTabY += tabHeight + tabGap;
        this.m_142416_(new TabButton(this.leftPos + 5, currentTabY, tabWidth, "Ваш инвентарь", Tab.SELF_INVENTORY));
        currentTabY += tabHeight + tabGap;
        this.m_142416_(new TabButton(this.leftPos + 5, currentTabY, tabWidth, "Инвентарь Соперника", Tab.OPPONENT_INVENTORY));
        currentTabY += tabHeight + tabGap;
        this.m_142416_(new TabButton(this.leftPos + 5, currentTabY, tabWidth, "⚙ Настройки", Tab.SETTINGS));
        currentTabY += tabHeight + tabGap;
        this.m_142416_(new TabButton(this.leftPos + 5, currentTabY, tabWidth, "Арены", Tab.ARENA));

        // The content area starts 10 px right of the 130 px tab column and keeps 10 px padding
        // elsewhere. At guiWidth 420, contentWidth is 420 - 150 = 270.
        this.contentX = this.leftPos + tabWidth + 10;
        this.contentY = this.topPos + 10;
        this.contentWidth = this.guiWidth - tabWidth - 20;
        this.contentHeight = this.guiHeight - 20;

        // Setting rows are at most 240 px wide and centred in the content area. Each is 22 px tall
        // on a 27 px pitch, starting 20 px below the tab title, and the keep-inventory row always
        // comes first.
        int settingButtonWidth = Math.min(240, this.contentWidth - 10);
        int settingsX = this.contentX + (this.contentWidth - settingButtonWidth) / 2;
        int settingsY = this.contentY + 20;

        settingButtons.put("keepInventory", this.m_142416_(new DuelSettingButton(settingsX, settingsY, settingButtonWidth, 22, "keepInventory", "Сохранение инвентаря")));
        settingsY += 27;

        // Config entries are either "id" or "id;label". The split limit of 2 keeps any further
        // semicolons inside the label. With more than six entries, only the window [scrollY,
        // scrollY + 6) gets buttons: scrollY 2 builds entries 2..7 and places entry 2 directly
        // under the keep-inventory row.
        int maxVisible = 6;
        List<? extends String> bannedItems = ServerConfig.BANNED_ITEMS.get();
        boolean needScroll = bannedItems.size() > maxVisible;
        int index = 0;
        for (String entry : bannedItems) {
            if (needScroll && (index < scrollY || index >= scrollY + maxVisible)) {
                index++;
                continue;
            }
            String[] parts = entry.split(";", 2);
            String itemId = parts[0];
            String displayName = parts.length > 1 ? parts[1] : itemId;
            settingButtons.put(itemId, this.m_142416_(new DuelSettingButton(settingsX, settingsY, settingButtonWidth, 22, itemId, displayName)));
            settingsY += 27;
            index++;
        }

        // Arena rows use the same six-row window, driven by arenaScrollY, on a 26 px pitch. Arena
        // i lands at contentY + 20 + (i - arenaScrollY) * 26.
        for (int i = arenaScrollY; i < Math.min(arenaData.size(), arenaScrollY + maxVisible); i++) {
            arenaButtons.put(arenaData.get(i).name(), this.m_142416_(new ArenaButton(this.contentX + 5, this.contentY + 20 + (i - arenaScrollY) * 26, this.contentWidth - 10, 22, arenaData.get(i).name(), arenaData.get(i).isOccupied())));
        }

        this.m_142416_(new CustomReadyButton(this.leftPos + 15, this.topPos + this.guiHeight - 35, 150, 20));

        CustomCloseButton closeBtn = new CustomCloseButton(this.leftPos + this.guiWidth - 25, this.topPos + 5, 20, 20);
        // The close button starts with f_93623_ false while a countdown runs. m_88315_ refreshes
        // this every frame, because the countdown ends without a rebuild.
        closeBtn.f_93623_ = !isCountdownActive();
        this.m_142416_(closeBtn);

        // Settings are locked as soon as either player is ready. Visibility is reapplied because
        // freshly built widgets do not reflect the current tab.
        setSettingsButtonsActive(!localPlayerReady && !opponentReady);
        updateWidgetVisibility();
    }

    /**
     * The wheel scrolls the banned-item list on the settings tab or the arena list on the arena
     * tab, each only when it has more than six entries. A positive delta lowers the index, and the
     * (int) cast drops fractions, so a delta of 0.5 moves nothing. Ten items allow scrollY 0..4.
     * Each step rebuilds through m_7856_ so the visible rows change; any other case goes to the
     * base class.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (ServerConfig.BANNED_ITEMS.get().size() > 6) {
            if (currentTab == Tab.SETTINGS) {
                scrollY = Mth.m_14045_(scrollY - (int) delta, 0, ServerConfig.BANNED_ITEMS.get().size() - 6);
                m_7856_();
                return true;
            }
        }
        if (currentTab == Tab.ARENA && arenaData.size() > 6) {
            arenaScrollY = Mth.m_14045_(arenaScrollY - (int) delta, 0, arenaData.size() - 6);
            m_7856_();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Stores the server's arena list and permission flag, then rebuilds, because ArenaButton reads
     * both only when constructed.
     */
    public void updateArenaData(List<S2C_ArenaListPacket.ArenaInfo> arenaData, boolean canSelect) {
        this.arenaData = arenaData;
        this.canSelectArena = canSelect;
        m_7856_(); // Перестраиваем экран
    }

    /**
     * One arena row: the name on the left and a free/occupied status on the right. f_93623_ is
     * true only when the arena is free and selection is allowed.
     */
    private class ArenaButton extends Button {
        private final String arenaName;
        private final boolean isOccupied;
        private final boolean canSelect;

        public ArenaButton(int x, int y, int width, int height, String arenaName, boolean isOccupied) {
            // The press lambda is empty because the overridden m_5691_ below does the work.
            super(x, y, width, height, Component.m_237113_(arenaName), btn -> {}, Button.f_252438_);
            this.arenaName = arenaName;
            this.isOccupied = isOccupied;
            this.canSelect = DuelPrepScreen.this.canSelectArena; // Получаем значение из внешнего класса
            this.f_93623_ = !isOccupied && canSelect;
        }

        /**
         * Sends the choice and clears the current screen at once. Rows with f_93623_ false send
         * nothing.
         */
        @Override
        public void m_5691_() {
            if (this.f_93623_) {
                PacketHandler.INSTANCE.sendToServer(new C2S_SelectArenaPacket(arenaName));
                Minecraft.m_91087_().m_91152_(null);
            }
        }

        /**
         * Draws its own translucent black row in place of the standard button. The text is grey
         * when f_93623_ is false. When m_198029_ is true it turns pale yellow, or darker grey if
         * the row cannot be chosen.
         */
        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
            Component nameComponent = Component.m_237113_(arenaName).m_130940_(ChatFormatting.WHITE);
            Component statusComponent = isOccupied
                    ? Component.m_237113_("Занята").m_130940_(ChatFormatting.RED)
                    : Component.m_237113_("Свободна").m_130940_(ChatFormatting.GREEN);

            int color = this.f_93623_ ? 0xFFFFFFFF : 0xFFAAAAAA;
            if (this.m_198029_()) {
                color = this.f_93623_ ? 0xFFFFFFA0 : 0xFF888888;
            }

            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.m_5711_(), this.m_252907_() + this.m_93694_(), 0x40000000);
            guiGraphics.m_280614_(DuelPrepScreen.this.f_96547_, nameComponent, this.m_252754_() + 5, this.m_252907_() + 4, color, false);
            guiGraphics.m_280614_(DuelPrepScreen.this.f_96547_, statusComponent,
                    this.m_252754_() + this.m_5711_() - DuelPrepScreen.this.f_96547_.m_92852_(statusComponent) - 5, this.m_252907_() + 4, color, false);

            // Unselectable rows explain themselves under the mouse. Occupied arenas say so, and a
            // free row that still cannot be chosen means the player lacks selection rights.
            if (this.m_198029_() && !this.f_93623_) {
                Component tooltip = isOccupied
                        ? Component.m_237113_("Эта арена занята").m_130940_(ChatFormatting.GRAY)
                        : Component.m_237113_("Для выбора арены необходим донат").m_130940_(ChatFormatting.RED);
                guiGraphics.m_280557_(DuelPrepScreen.this.f_96547_, tooltip, mouseX, mouseY);
            }
        }
    }

    /**
     * Called after every tab change and rebuild. Widgets of other tabs get f_93624_ cleared rather
     * than being removed, so they stay in the widget list.
     */
    private void updateWidgetVisibility() {
        settingButtons.values().forEach(button -> button.f_93624_ = (currentTab == Tab.SETTINGS));
        arenaButtons.values().forEach(button -> button.f_93624_ = (currentTab == Tab.ARENA));
    }

    /**
     * Applies the server's settings and ready flags without rebuilding, since the render methods
     * read these fields every frame. Only the setting buttons' f_93623_ is updated.
     */
    public void updateState(DuelSettings settings, boolean isReady, boolean isOpponentReady) {
        this.currentSettings = settings;
        this.localPlayerReady = isReady;
        this.opponentReady = isOpponentReady;
        setSettingsButtonsActive(!localPlayerReady && !opponentReady);
    }

    /**
     * Uses wall-clock milliseconds at 50 ms per game tick, so 100 ticks give 5000 ms. A new call
     * restarts the timer and replaces the title.
     */
    public void showCountdown(String title, int totalNumTicks) {
        this.countdownTitle = title;
        this.countdownStartTime = System.currentTimeMillis();
        this.countdownDuration = totalNumTicks * 50;
    }

    /**
     * Draws the panel texture, then the tab content, then the widgets through the base render, and
     * the countdown last so it lies on top.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);

        // Убедитесь, что цвет сброшен перед отрисовкой фона
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Blending is on only around the background blit, so the texture's transparency shows
        // without affecting the tab content.
        RenderSystem.enableBlend();
        // Отрисовываем текстуру фона
        guiGraphics.m_280163_(BACKGROUND_TEXTURE, this.leftPos, this.topPos, 0, 0, this.guiWidth, this.guiHeight, this.guiWidth, this.guiHeight);
        RenderSystem.disableBlend();

        switch (currentTab) {
            case OVERVIEW -> renderOverviewTab(guiGraphics, mouseX, mouseY);
            case SELF_INVENTORY -> renderInventoryTab(guiGraphics, localPlayer, localPlayer.m_150109_().f_35974_, localPlayer.m_150109_().f_35975_, getLocalPlayerCurios(), mouseX, mouseY);
            case OPPONENT_INVENTORY -> {
                // The opponent's model is looked up by UUID in the client world. When that player
                // is absent, the local player's model is drawn instead, while the items still come
                // from the packet.
                LivingEntity opponentEntity = this.f_96541_.f_91073_.m_46003_(opponentUUID);
                if (opponentEntity == null) opponentEntity = this.localPlayer;
                renderInventoryTab(guiGraphics, opponentEntity, opponentMainInventory, opponentArmorInventory, opponentCuriosInventory, mouseX, mouseY);
            }
            case SETTINGS -> {
                guiGraphics.m_280653_(this.f_96547_, Component.m_237113_("Настройки дуэли").m_130940_(ChatFormatting.WHITE), this.contentX + this.contentWidth / 2, this.contentY, 0xFFFFFF);
            }
            case ARENA -> renderArenaTab(guiGraphics, mouseX, mouseY);
        }

        // Keeps the close button's f_93623_ in step with the countdown, so it becomes usable again
        // when the countdown expires.
        this.f_169369_.stream()
                .filter(w -> w instanceof CustomCloseButton)
                .map(w -> (AbstractWidget) w)
                .forEach(widget -> widget.f_93623_ = !isCountdownActive());

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        renderCountdown(guiGraphics);
    }

    /**
     * Only the title and the empty-list message are drawn here. The arena rows are widgets drawn
     * by the base render.
     */
    private void renderArenaTab(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280653_(this.f_96547_, Component.m_237113_("Выберите Арену").m_130940_(ChatFormatting.WHITE), this.contentX + this.contentWidth / 2, this.contentY, 0xFFFFFF);

        if (arenaData.isEmpty()) {
            guiGraphics.m_280653_(this.f_96547_, Component.m_237113_("Нет доступных арен."), this.contentX + this.contentWidth / 2, this.contentY + this.contentHeight / 2, 0xFFFFFF);
            return;
        }
    }

    /**
     * Fades in over 250 ms and out over the last 500 ms. With a 5000 ms countdown, 100 ms elapsed
     * gives alpha 0.4, and 4750 ms gives 1 - 250/500 = 0.5. When the duration is under 750 ms the
     * ranges overlap and the fade-in branch wins.
     */
    private void renderCountdown(GuiGraphics guiGraphics) {
        if (countdownTitle.isEmpty() || System.currentTimeMillis() >= countdownStartTime + countdownDuration) return;
        long timeElapsed = System.currentTimeMillis() - countdownStartTime;
        float alpha;
        int fadeInTime = 250, fadeOutTime = 500;
        if (timeElapsed < fadeInTime) alpha = (float) timeElapsed / fadeInTime;
        else if (timeElapsed > countdownDuration - fadeOutTime) alpha = 1.0f - (float) (timeElapsed - (countdownDuration - fadeOutTime)) / fadeOutTime;
        else alpha = 1.0f;
        alpha = Mth.m_14036_(alpha, 0.0f, 1.0f);
        // Once the fade-out reaches zero the title is cleared, which also makes isCountdownActive
        // false.
        if (alpha <= 0 && timeElapsed > fadeInTime) { countdownTitle = ""; return; }
        // Alpha goes into the top byte of white ARGB. An alpha of 0.5 gives 127, that is
        // 0x7FFFFFFF.
        int color = ((int) (alpha * 255) << 24) | 0xFFFFFF;
        guiGraphics.m_280653_(this.f_96547_, Component.m_237113_(countdownTitle), this.leftPos + guiWidth - 30, this.topPos + guiHeight - 30, color);
    }

    /**
     * Splits the content area into equal halves, self on the left and opponent on the right. The
     * rules summary is printed at the panel's top-left corner, above the tab column.
     */
    private void renderOverviewTab(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int halfContentWidth = contentWidth / 2;
        int selfPanelX = contentX;
        int opponentPanelX = contentX + halfContentWidth;
        renderPlayerInfo(guiGraphics, "Вы", localPlayer, localPlayerReady, selfPanelX, halfContentWidth, mouseX, mouseY);
        LivingEntity opponentEntity = this.f_96541_.f_91073_.m_46003_(opponentUUID);
        if (opponentEntity == null) opponentEntity = this.localPlayer;
        renderPlayerInfo(guiGraphics, "Соперник", opponentEntity, opponentReady, opponentPanelX, halfContentWidth, mouseX, mouseY);

        int rulesY = this.topPos + 15;
        guiGraphics.m_280430_(this.f_96547_, Component.m_237113_("Текущие правила:").m_130940_(ChatFormatting.YELLOW), leftPos + 15, rulesY, 0xFFFFFF);
        String keepInvText = "Сохранение инвентаря: ";
        Component keepInvStatus = currentSettings.isKeepInventory() ?
                Component.m_237113_("✔").m_130940_(ChatFormatting.GREEN) :
                Component.m_237113_("❌").m_130940_(ChatFormatting.RED);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237113_(keepInvText).m_7220_(keepInvStatus), leftPos + 15, rulesY + 12, 0xFFFFFF);

        // Counts the entries in the settings' banned set, whatever they hold.
        int bannedCount = currentSettings.getBannedItemsAndTags().size();
        Component bannedItemsText = Component.m_237113_("Запрещено предметов: ")
                .m_7220_(Component.m_237113_(String.valueOf(bannedCount)).m_130940_(ChatFormatting.AQUA));
        guiGraphics.m_280430_(this.f_96547_, bannedItemsText, leftPos + 15, rulesY + 12 * 2, 0xFFFFFF);
    }

    /**
     * The model is anchored at contentY + 170, centred in its half-panel. The ready status sits 12
     * px below that anchor and the record 24 px below.
     */
    private void renderPlayerInfo(GuiGraphics guiGraphics, String name, LivingEntity playerToRender, boolean isReady, int panelX, int panelWidth, int mouseX, int mouseY) {
        int panelCenterX = panelX + panelWidth / 2;
        int infoY = this.contentY + 70;

        int modelY = infoY + 100;
        int modelSize = 65;

        Component statusText = isReady ?
                Component.m_237113_("Готов").m_130940_(ChatFormatting.GREEN) :
                Component.m_237113_("Не готов").m_130940_(ChatFormatting.RED);
        guiGraphics.m_280653_(this.f_96547_, statusText, panelCenterX, modelY + 12, 0xFFFFFF);

        // The label decides whose record is shown, so the caller must pass exactly "Вы" for the
        // local player. Any other label gets the opponent's numbers.
        int wins = name.equals("Вы") ? this.selfWins : this.opponentWins;
        int losses = name.equals("Вы") ? this.selfLosses : this.opponentLosses;
        // Guards against zero games: 3 wins and 1 loss give 75.0%, and no games give 0.0%.
        double winRate = (wins + losses > 0) ? (double)wins / (wins + losses) * 100.0 : 0.0;

        Component statsText = Component.m_237113_("")
                .m_7220_(Component.m_237113_(String.valueOf(wins)).m_130940_(ChatFormatting.GREEN))
                .m_7220_(Component.m_237113_(" / ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(String.valueOf(losses)).m_130940_(ChatFormatting.RED))
                .m_7220_(Component.m_237113_(String.format(" (%.1f%%)", winRate)).m_130940_(ChatFormatting.YELLOW));
        guiGraphics.m_280653_(this.f_96547_, statsText, panelCenterX, modelY + 24, 0xFFFFFF);
        // The mouse offset from the panel centre, and from a point 50 px above the anchor, makes
        // the model turn toward the cursor.
        InventoryScreen.m_274545_(guiGraphics, panelCenterX, modelY, modelSize, panelCenterX - mouseX, (modelY - 50) - mouseY, playerToRender);
    }

    /**
     * Draws the armor row, three storage rows, the hotbar and up to twelve curio slots around the
     * content centre, then a tooltip for the filled slot under the mouse. mainInv needs at least
     * 36 stacks and armorInv at least 4.
     */
    private void renderInventoryTab(GuiGraphics guiGraphics, LivingEntity playerToRender, NonNullList<ItemStack> mainInv, NonNullList<ItemStack> armorInv, NonNullList<ItemStack> curiosInv, int mouseX, int mouseY) {
        int invCenterX = this.contentX + this.contentWidth / 2;
        int invCenterY = this.contentY + this.contentHeight / 2 - 10;

        // Nine 18 px slots span 162 px, so the grid starts 81 px left of centre and the four-slot
        // armor row starts 36 px left. Storage rows sit 18 px below armorTopY, and the curios
        // block sits 83 px below them, under the 83 px slot texture.
        int invStartX = invCenterX - (9 * 18) / 2;
        int armorTopY = invCenterY - 50 - 10;
        int mainInvTopY = armorTopY + 25 - 7;

        int curiosTopY = mainInvTopY + 83;
        int armorX = invCenterX - (4 * 18) / 2;
        int curiosRowWidth = 6 * 18;
        int curiosStartX = invCenterX - curiosRowWidth / 2;

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        guiGraphics.m_280163_(ARMOR_SLOTS_TEXTURE, armorX, armorTopY - 14, 0, 0, 4 * 18, 18, 4 * 18, 18);
        guiGraphics.m_280163_(INVENTORY_SLOTS_TEXTURE, invStartX - 5, mainInvTopY - 7, 0, 0, 9 * 18 + 10, 83, 9 * 18 + 10, 83);
        guiGraphics.m_280163_(INVENTORY_SLOTS_TEXTURE, curiosStartX, curiosTopY, 0, 0, curiosRowWidth, 2 * 18 + 2, 6 * 18, 2 * 18 + 2);
        RenderSystem.disableBlend();

        // Armor is read from index 3 down to 0, so the stored order is reversed on screen and
        // index 3 is leftmost.
        for (int i = 0; i < 4; i++) guiGraphics.m_280203_(armorInv.get(3 - i), armorX + i * 18, armorTopY - 14);
        // Indices 9..35 fill three storage rows of nine. Indices 0..8 are drawn separately as the
        // bottom row, 56 px below the top storage row.
        for (int row = 0; row < 3; ++row) for (int col = 0; col < 9; ++col) guiGraphics.m_280203_(mainInv.get(9 + row * 9 + col), invStartX + col * 18, mainInvTopY - 2 + row * 18);
        for (int i = 0; i < 9; ++i) guiGraphics.m_280203_(mainInv.get(i), invStartX + i * 18, mainInvTopY + 56);
        // Curios wrap after six per row, with a 20 px row pitch and a 1 px inset. Entries beyond
        // twelve are not drawn.
        for (int i = 0; i < Math.min(curiosInv.size(), 12); ++i) {
            int row = i / 6, col = i % 6;
            guiGraphics.m_280203_(curiosInv.get(i), curiosStartX + col * 18 + 1, curiosTopY + row * 20 + 1);
        }

        // Tooltips come after all item draws so later slots cannot cover them. Each hover box uses
        // the slot origin without the 1 px curio inset.
        for (int i = 0; i < 4; i++) {
            ItemStack stack = armorInv.get(3 - i);
            if (!stack.m_41619_() && isHovering(armorX + i * 18, armorTopY - 14, mouseX, mouseY)) guiGraphics.m_280153_(this.f_96547_, stack, mouseX, mouseY);
        }
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                ItemStack stack = mainInv.get(9 + row * 9 + col);
                if (!stack.m_41619_() && isHovering(invStartX + col * 18, mainInvTopY - 2 + row * 18, mouseX, mouseY)) guiGraphics.m_280153_(this.f_96547_, stack, mouseX, mouseY);
            }
        }
        for (int i = 0; i < 9; ++i) {
            ItemStack stack = mainInv.get(i);
            if (!stack.m_41619_() && isHovering(invStartX + i * 18, mainInvTopY + 56, mouseX, mouseY)) guiGraphics.m_280153_(this.f_96547_, stack, mouseX, mouseY);
        }
        for (int i = 0; i < Math.min(curiosInv.size(), 12); ++i) {
            ItemStack stack = curiosInv.get(i);
            int row = i / 6, col = i % 6;
            if (!stack.m_41619_() && isHovering(curiosStartX + col * 18, curiosTopY + row * 20, mouseX, mouseY)) guiGraphics.m_280153_(this.f_96547_, stack, mouseX, mouseY);
        }

        // The same rules summary as the overview tab keeps the rules visible while inventories are
        // shown.
        int rulesY = this.topPos + 15;
        guiGraphics.m_280430_(this.f_96547_, Component.m_237113_("Текущие правила:").m_130940_(ChatFormatting.YELLOW), leftPos + 15, rulesY, 0xFFFFFF);
        String keepInvText = "Сохранение инвентаря: ";
        Component keepInvStatus = currentSettings.isKeepInventory() ?
                Component.m_237113_("✔").m_130940_(ChatFormatting.GREEN) :
                Component.m_237113_("❌").m_130940_(ChatFormatting.RED);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237113_(keepInvText).m_7220_(keepInvStatus), leftPos + 15, rulesY + 12, 0xFFFFFF);

        int bannedCount = currentSettings.getBannedItemsAndTags().size();
        Component bannedItemsText = Component.m_237113_("Запрещено предметов: ")
                .m_7220_(Component.m_237113_(String.valueOf(bannedCount)).m_130940_(ChatFormatting.AQUA));
        guiGraphics.m_280430_(this.f_96547_, bannedItemsText, leftPos + 15, rulesY + 12 * 2, 0xFFFFFF);
    }
    /**
     * Flattens every curio slot of the local player into one list, one slot type after another in
     * the handler's map order. CuriosApi is only reached when the curios mod is loaded; otherwise
     * an empty list is returned.
     */
    private NonNullList<ItemStack> getLocalPlayerCurios() {
        if (!ModList.get().isLoaded("curios")) {
            return NonNullList.m_122779_();
        }

        NonNullList<ItemStack> curios = NonNullList.m_122779_();

        CuriosApi.getCuriosInventory(localPlayer).ifPresent(curiosHandler -> {
            curiosHandler.getCurios().forEach((id, stacksHandler) -> {
                for (int i = 0; i < stacksHandler.getSlots(); i++) {
                    curios.add(stacksHandler.getStacks().getStackInSlot(i));
                }
            });
        });

        return curios;
    }
    /**
     * Hit test for one 16x16 item square over a half-open range: x through x + 15 counts as
     * hovered, x + 16 does not.
     */
    private boolean isHovering(int x, int y, int mouseX, int mouseY) {
        return mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16;
    }

    private void setSettingsButtonsActive(boolean isActive) { settingButtons.values().forEach(button -> button.f_93623_ = isActive); }

    /**
     * A countdown is active while its title is non-empty and the clock is before start plus
     * duration.
     */
    private boolean isCountdownActive() { return !countdownTitle.isEmpty() && System.currentTimeMillis() < countdownStartTime + countdownDuration; }

    @Override
    public boolean m_7933_(int pKeyCode, int pScanCode, int pModifiers) {
        // Escape does not close the screen
        if (pKeyCode == GLFW.GLFW_KEY_ESCAPE) return true;
        // Escape is swallowed, so the screen only closes through the close button or an arena
        // pick, and both send a packet first.
        return super.m_7933_(pKeyCode, pScanCode, pModifiers);
    }

    /**
     * Text-only tab label: white when selected, grey otherwise, pale yellow when m_198029_ is
     * true. Pressing it switches tabs and reapplies visibility without a rebuild.
     */
    private class TabButton extends Button {
        private final Tab tab;
        public TabButton(int x, int y, int width, String text, Tab tab) {
            super(x, y, width, 20, Component.m_237113_(text), btn -> { currentTab = tab; updateWidgetVisibility(); }, f_252438_);
            this.tab = tab;
        }
        @Override public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int textColor = currentTab == tab ? 0xFFFFFFFF : 0xFFAAAAAA;
            if (this.m_198029_()) textColor = 0xFFFFFFA0;
            guiGraphics.m_280430_(f_96547_, this.m_6035_(), this.m_252754_() + 8, this.m_252907_() + (this.f_93619_ - 8) / 2, textColor);
        }
    }

    /**
     * Toggle row for one setting id. "keepInventory" is handled specially, and any other id is
     * treated as a banned-item entry.
     */
    private class DuelSettingButton extends Button {
        private final String settingId;
        private final String label;

        public DuelSettingButton(int x, int y, int width, int height, String settingId, String label) {
            super(x, y, width, height, Component.m_237119_(), btn -> {}, f_252438_);
            this.settingId = settingId;
            this.label = label;
        }

        /**
         * Only sends a request; the drawn state changes when updateState delivers new settings.
         * For keepInventory it sends the negated current value. For any other id it sends whether
         * that id is currently in the banned set.
         */
        @Override
        public void m_5691_() {
            if (!this.f_93623_) return;
            if (settingId.equals("keepInventory")) {
                PacketHandler.INSTANCE.sendToServer(new C2S_UpdateDuelSettingPacket(settingId, !currentSettings.isKeepInventory()));
            } else {
                PacketHandler.INSTANCE.sendToServer(new C2S_UpdateDuelSettingPacket(settingId, currentSettings.getBannedItemsAndTags().contains(settingId)));
            }
        }

        /**
         * Shows a green tick when keep inventory is on or the id is not banned, and a red cross
         * otherwise; everything is grey when f_93623_ is false. The texture tint is 0.5 when
         * f_93623_ is false, 0.8 when idle and full brightness under the mouse. The shader colour
         * is reset afterwards so later draws are not tinted.
         */
        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            boolean enabled;
            if (settingId.equals("keepInventory")) {
                enabled = currentSettings.isKeepInventory();
            } else {
                enabled = !currentSettings.getBannedItemsAndTags().contains(settingId);
            }

            float r = 1.0f, g = 1.0f, b = 1.0f;
            if (!this.f_93623_) {
                r = g = b = 0.5f;
            } else if (!this.m_198029_()) {
                r = g = b = 0.8f;
            }

            RenderSystem.setShaderColor(r, g, b, 1.0F);
            RenderSystem.enableBlend();
            guiGraphics.m_280163_(BUTTON_TEXTURE, this.m_252754_(), this.m_252907_(), 0, 0, this.m_5711_() + 10, this.m_93694_(), this.m_5711_() + 10, this.m_93694_());
            RenderSystem.disableBlend();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

            int valueColor = enabled ? 0xFF2ECC71 : 0xFFE74C3C;
            String valueText = enabled ? "✔" : "❌";

            guiGraphics.m_280056_(f_96547_, label, this.m_252754_() + 8, this.m_252907_() + (this.f_93619_ - 8) / 2, this.f_93623_ ? 0xFFECF0F1 : 0xFF888888, false);
            guiGraphics.m_280056_(f_96547_, valueText, this.m_252754_() + this.m_5711_() - f_96547_.m_92895_(valueText), this.m_252907_() + (this.f_93619_ - 8) / 2, this.f_93623_ ? valueColor : 0xFF888888, false);
        }
    }

    /**
     * Toggles readiness by request: it sends cancel when localPlayerReady is true and ready
     * otherwise. Its label and tint follow that flag: red when ready, green when not, pale yellow
     * under the mouse and grey when f_93623_ is false.
     */
    private class CustomReadyButton extends Button {
        public CustomReadyButton(int x, int y, int width, int height) {
            super(x, y, width, height, Component.m_237119_(), btn -> {}, f_252438_);
        }

        @Override
        public void m_5691_() {
            if (!this.f_93623_) return;
            if (localPlayerReady) PacketHandler.INSTANCE.sendToServer(new C2S_CancelReadyPacket());
            else PacketHandler.INSTANCE.sendToServer(new C2S_PlayerReadyPacket());
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            Component text = localPlayerReady ? Component.m_237113_("Отменить готовность") : Component.m_237113_("Готов");
            float r = 1.0f, g = 1.0f, b = 1.0f;
            if (localPlayerReady) { r = 1.0f; g = 0.6f; b = 0.6f; } else { r = 0.6f; g = 1.0f; b = 0.6f; }
            if (!this.f_93623_) { r = g = b = 0.5f; } else if (this.m_198029_()) { r = 1.0f; g = 1.0f; b = 0.7f; }
            RenderSystem.setShaderColor(r, g, b, 1.0F);
            guiGraphics.m_280163_(BUTTON_TEXTURE, this.m_252754_(), this.m_252907_(), 0, 0, this.m_5711_(), this.m_93694_(), this.m_5711_(), this.m_93694_());
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            guiGraphics.m_280653_(f_96547_, text, this.m_252754_() + this.m_5711_() / 2, this.m_252907_() + (this.m_93694_() - 8) / 2, this.f_93623_ ? 0xFFFFFFFF : 0xFFAAAAAA);
        }
    }

    /**
     * Asks the server to cancel the duel, then clears the current screen. Its "x" label is drawn
     * as plain text, white under the mouse and grey otherwise.
     */
    private class CustomCloseButton extends Button {
        public CustomCloseButton(int x, int y, int width, int height) {
            super(x, y, width, height, Component.m_237113_("x"), btn -> {}, f_252438_);
        }

        @Override
        public void m_5691_() {
            PacketHandler.INSTANCE.sendToServer(new C2S_CancelDuelPacket());
            Minecraft.m_91087_().m_91152_(null);
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int color = this.m_198029_() ? 0xFFFFFFFF : 0xFFAAAAAA;
            guiGraphics.m_280653_(f_96547_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2, color);
        }
    }
}
