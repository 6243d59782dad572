/*
 * Builds a document number string by replacing backslash tokens in a pattern with values from a
 * FormatParams, which createFormatParams supplies. applyTokens handles the tokens in a fixed order
 * on one buffer, and each token replaces only its first occurrence. Numeric tokens may carry a
 * width digit that findTokenUpTo detects and that formatZeroPadded or padLeft applies. A \Z,
 * processed last, can discard everything produced before it.
 */
package unnamed;

public class PatternFormatter {

    public static String format(String pattern, FormatParams params) {
        return applyTokens(pattern, params);
    }

    public static FormatParams createFormatParams() {
        return new FormatParamsImpl();
    }

    /**
     * \B - etykieta; \R - rok, \r - rok krótki, \M - miesiąc, \D - dzień;
     * \N, \C, \L, \S, \P, \k - numery, \K - tekst kasy
     * (opcjonalna liczba przed literą określa szerokość uzupełnianą zerami);
     * \Z - zastąpienie całości sufiksem.
     */
    private static String applyTokens(String pattern, FormatParams params) {
        // All replacements edit this one buffer, so text inserted by an earlier step, such as a
        // label containing \R, is itself searched by later steps.
        StringBuffer buffer = new StringBuffer(pattern);

        /* B = label */
        int pos_label = buffer.indexOf("\\B");
        if (pos_label > -1) {
            if (params.getLabel() != null) {
                buffer.replace(pos_label, pos_label + "\\B".length(),
                        params.getLabel());
            } else {
                // A missing label removes the token, whereas a missing date below leaves \R, \r,
                // \M and \D in the output as they are.
                buffer.replace(pos_label, pos_label + "\\B".length(),
                        "");
            }
        }

        /* R = year */
        int pos_year = buffer.indexOf("\\R");
        if (pos_year > -1) {
            if (params.getDate() != null) {
                buffer.replace(pos_year, pos_year + "\\R".length(),
                        params.getDate().format("yyyy"));
            }
        }

        /* r = year */
        int short_pos_year = buffer.indexOf("\\r");
        // The date searches are case-sensitive, so \R gives a four-digit year and \r a two-digit
        // one.
        if (short_pos_year > -1) {
            if (params.getDate() != null) {
                buffer.replace(short_pos_year, short_pos_year + "\\r".length(),
                        params.getDate().format("yy"));
            }
        }

        /* M = month */
        int pos_month = buffer.indexOf("\\M");
        if (pos_month > -1) {
            if (params.getDate() != null) {
                buffer.replace(pos_month,
                        pos_month + "\\M".length(),
                        params.getDate().format("MM"));
            }
        }

        /* D = dzien (day) */
        int pos_day = buffer.indexOf("\\D");
        if (pos_day > -1) {
            if (params.getDate() != null) {
                buffer.replace(pos_day, pos_day + "\\D".length(),
                        params.getDate().format("dd"));
            }
        }

        /* N = docNumber */
        int[] poses = findToken(buffer, "N", true);
        int pos_docNo = poses[0];
        if (pos_docNo > -1) {
            if (params.getNumber() != null) {
                buffer.replace(pos_docNo, pos_docNo + poses[1],
                        formatZeroPadded(poses[2], params.getNumber().intValue()));
            }
        }

        /* C = docNumber */
        int[] poses2 = findToken(buffer, "C", true);
        int pos_docCNo = poses2[0];
        if (pos_docCNo > -1) {
            if (params.getCNumber() != null) {
                buffer.replace(pos_docCNo, pos_docCNo + poses2[1],
                        formatZeroPadded(
                                poses2[2], params.getCNumber().intValue()));
            } else if (params.getNumber() != null) {
                buffer.replace(pos_docCNo, pos_docCNo + poses2[1],
                        formatZeroPadded(
                                poses2[2], params.getNumber().intValue()));
            }
        }

        /* L = lNumber */
        int[] poses3 = findToken(buffer, "L", true);
        int pos_docLNo = poses3[0];
        if (pos_docLNo > -1) {
            if (params.getLNumber() != null) {
                buffer.replace(pos_docLNo, pos_docLNo + poses3[1],
                        formatZeroPadded(poses3[2], params.getLNumber().intValue()));
            }
        }

        boolean tekstKasyState = false;
        boolean numerKasyState = false;

        /* K = tekst kasy */
        int[] posesCashRegTxt = findTokenUpTo(buffer, "K", false, 20);
        int pos_CashRegisterTxt = posesCashRegTxt[0];
        if (pos_CashRegisterTxt > -1) {
            // The flag is set on finding the token even if no text is available to replace it.
            tekstKasyState = true;

            if (params.getKText() != null) {
                buffer.replace(pos_CashRegisterTxt, pos_CashRegisterTxt + posesCashRegTxt[1],
                        padLeft(posesCashRegTxt[2], params.getKText()));
            }
        }

        /* k = numer kasy */
        int[] posesCashReg = findToken(buffer, "k", false);
        int pos_CashRegister = posesCashReg[0];
        if (pos_CashRegister > -1) {
            numerKasyState = true;

            if (params.getKNumber() != null) {
                buffer.replace(pos_CashRegister, pos_CashRegister + posesCashReg[1],
                        formatZeroPadded(posesCashReg[2], params.getKNumber().intValue()));
            } else {
                // Unlike \K, a missing register number removes \k from the output.
                buffer.replace(pos_CashRegister, pos_CashRegister + posesCashReg[1],
                        "");
            }
        }

        // jezeli ani tekst kasy, ani numer kasy nie byl uzyty
        if (tekstKasyState == false && numerKasyState == false) {
            int[] posesCashReg2 = findToken(buffer, "k", true);
            int pos_CashRegister2 = posesCashReg2[0];
            if (pos_CashRegister2 > -1) {
                if (params.getKNumber() != null) {
                    buffer.replace(pos_CashRegister2, pos_CashRegister2 + posesCashReg2[1],
                            formatZeroPadded(posesCashReg2[2], params.getKNumber().intValue()));
                }
            }
        }

        /* S = docDrawN */
        int[] poses4 = findToken(buffer, "S", true);
        int pos_docSNo = poses4[0];
        if (pos_docSNo > -1) {
            if (params.getSNumber() != null) {
                buffer.replace(pos_docSNo, pos_docSNo + poses4[1],
                        formatZeroPadded(poses4[2], params.getSNumber().intValue()));
            }
        }

        /* P = PNumber */
        int[] poses5 = findToken(buffer, "P", false);
        int pos_docPNo = poses5[0];
        if (pos_docPNo > -1) {
            if (params.getPNumber() != null) {
                buffer.replace(pos_docPNo, pos_docPNo + poses5[1],
                        formatZeroPadded(poses5[2], params.getPNumber().intValue()));
            }
        }

        // \Z
        // wszystko wyzej uzyskane zmiana w sufiks
        int pos_Z = buffer.indexOf("\\Z");
        if (pos_Z > -1) {
            if (params.getSuffix() != null
                    && !params.getSuffix().equals("")) {

                // A non-empty suffix replaces the whole result, including text before and after
                // \Z; an empty or null suffix just removes the token.
                buffer.delete(0, buffer.length());
                buffer.append(params.getSuffix());
            } else {
                buffer.replace(pos_Z, pos_Z + "\\Z".length(),
                        "");
            }
        }

        return buffer.toString();
    }

    /**
     * Width digits 0 to 9 are recognised for every token except \K.
     */
    private static int[] findToken(
            StringBuffer buffer, String token, boolean ignoreCase) {
        return findTokenUpTo(buffer, token, ignoreCase, 9);
    }

    /* szuka tokenu \X, \1X ... \maxX; zwraca pozycje, dlugosc i liczbe */
    private static int[] findTokenUpTo(
            StringBuffer buffer, String token, boolean ignoreCase, int max) {

        int pos = -1;
        int len = 0;
        int number = 0;
        int[] poses = new int[3];

        // zamieniamy token i bufor na male litery
        StringBuffer searchBuffer = buffer;
        if (ignoreCase) {
            String buf = buffer.toString();
            buf = buf.toLowerCase();
            searchBuffer = new StringBuffer(buf);
        }

        // Tries \X, then \1X up to \maxX, and keeps the first form found, so an unpadded \X wins
        // over \3X when both appear. The lower-cased copy is searched with a lower-cased token,
        // and the returned position is then used on the original buffer.
        for (int i = 0; i <= max; i++) {
            String tmpToken = "\\";
            if (i > 0) {
                tmpToken += Integer.toString(i);
            }

            tmpToken += token;

            if (ignoreCase) {
                pos = searchBuffer.indexOf(tmpToken.toLowerCase());
            } else {
                pos = searchBuffer.indexOf(tmpToken);
            }

            if (pos != -1) {
                len = tmpToken.length();
                number = i;
                break;
            }
        }

        // Returns position, token length and width. When nothing matches, the position is -1 and
        // both length and width are 0.
        poses[0] = pos;
        poses[1] = len;
        poses[2] = number;
        return poses;
    }

    /**
     * Width 0 yields plain %d. Width 4 turns 7 into 0007. A value longer than the width, like
     * 12345, is kept whole, and -7 becomes -007 because the sign counts toward the width.
     */
    private static String formatZeroPadded(int number, int value) {
        String constant = "%d";
        if (number > 0) {
            constant = "%0" + Integer.toString(number) + "d";
        }
        return String.format(constant, new Object[]{Integer.valueOf(value)});
    }

    private static String padLeft(int number, String value) {
        // Text already as long as the width is returned unchanged, never truncated.
        if (number <= value.length()) {
            return value;
        }

        String temp = "00000000000000000000" + value; // dodatkowe 0 jesli zajdzie potrzeba
        // Keeps the last number characters, so width 5 and AB give 000AB. findTokenUpTo never
        // yields a width above 20, so the prefix always suffices.
        return temp.substring(temp.length() - number, temp.length());
    }
}
