/*
 * Swing focus verifier for text fields. A blank field may always be left. For OSCAR_LOGIN_IP the
 * trimmed text must pass MatchIpAdress.isIPv4; for any other type it must parse as an integer from
 * 0 to 65535. A failing value beeps and returns false, which holds focus in the field.
 */
package com.fenvevo.anywhere;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * 离开输入框前检查内容: OSCAR_LOGIN_PORT 为 0-65535 的整数, OSCAR_LOGIN_IP 为 IPv4 地址; 空值可以离开.
 */
public class UniverInputVerifier extends InputVerifier {
    private final int type;

    public UniverInputVerifier(int type) {
        this.type = type;
    }

    public boolean verify(JComponent input) {
        // Components that are not text components are never blocked.
        if (!(input instanceof JTextComponent)) {
            return true;
        }
        String text = ((JTextComponent) input).getText().trim();
        if (text.length() == 0) {
            return true;
        }
        boolean ok;
        if (type == UniverPlainDocument.OSCAR_LOGIN_IP) {
            ok = MatchIpAdress.isIPv4(text);
        } else {
            try {
                // Rejects "-1" and "65536" by range, and "80a" through NumberFormatException.
                int n = Integer.parseInt(text);
                ok = n >= 0 && n <= 65535;
            } catch (NumberFormatException e) {
                ok = false;
            }
        }
        if (!ok) {
            Toolkit.getDefaultToolkit().beep();
        }
        return ok;
    }
}
