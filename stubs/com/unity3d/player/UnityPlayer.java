/** Stand-in do motor Unity, que não é reconstruído aqui: só o que os plug-ins chamam. **/
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer
{
    /** Activity atual do jogo; quem hospeda os plug-ins a define **/
    public static Activity currentActivity;

    /** Mensagens recebidas pelos GameObjects, na ordem de chegada **/
    public static final List<String> messages = new ArrayList<>();

    /**
     * Entrega uma mensagem a um GameObject: guarda-a e imprime-a
     *
     */
    public static void UnitySendMessage(String gameObject, String function, String value)
    {
        String line = gameObject + "." + function + ": " + value;
        messages.add(line);
        System.out.println(line);
    }
}
