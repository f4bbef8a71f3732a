// Stand-in for Minecraft's ConfirmScreen: a question with a yes and a no button; Escape answers no.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

public class ConfirmScreen extends Screen {
    private final Consumer<Boolean> callback;
    private final Component message;
    private final Component yes;
    private final Component no;

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message, Component yes, Component no) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yes = yes;
        this.no = no;
    }

    @Override
    protected void init() {
        addRenderableWidget(answer(width / 2 - 105, yes, true));
        addRenderableWidget(answer(width / 2 + 5, no, false));
    }

    private AbstractButton answer(int x, Component label, boolean value) {
        return new AbstractButton(x, height / 6 + 96, 100, 20, label) {
            @Override
            public void onPress(InputWithModifiers input) { callback.accept(value); }
        };
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.centeredText(font, title, width / 2, 70, 0xFFFFFFFF);
        int y = 90;
        for (FormattedCharSequence line : font.split(message, width - 50)) {
            graphics.textRenderer().accept(TextAlignment.CENTER, width / 2, y, line);
            y += font.lineHeight;
        }
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() != GLFW.GLFW_KEY_ESCAPE) return super.keyPressed(event);
        callback.accept(false);
        return true;
    }
}
