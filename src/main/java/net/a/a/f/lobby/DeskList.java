/*
 * Turns a table-list response into an array of DeskInfo records and copies the response's timing
 * and money settings into the static GameState fields that other screens read. Until loadFrom
 * runs, deskInfos is null and totalRoom is 0. The array is capped at maxRoom entries, so totalRoom
 * can be larger than deskInfos.length.
 */
package net.a.a.f.lobby;

import java.util.Arrays;
import java.util.Vector;

import net.brironor.core.GameState;
import net.brironor.response.TableListResponse;
import net.brironor.response.TableListItem;

public final class DeskList {
    public int maxRoom;
    public int totalRoom = 0;
    public DeskInfo[] deskInfos;
    public int roomType;

    public DeskList() {
        this.totalRoom = 0;
        this.deskInfos = null;
    }

    @Override
    public final String toString() {
        return "DeskList [deskInfo=" + Arrays.toString(this.deskInfos) + ", \n\t" + "maxRoom=" + this.maxRoom + ", \n\t"
                + "total_room=" + this.totalRoom + "]";
    }

    /**
     * Copies timing and money settings into the shared GameState fields, then builds one DeskInfo
     * per listed table, up to maxRoom. Any exception is printed and swallowed, keeping whatever was
     * assigned before it.
     */
    public final void loadFrom(final TableListResponse response) {
        try {
            GameState.startTime = response.startTime;
            GameState.endTime = response.endTime;
            GameState.newTime = response.newTime;
            GameState.finesMoney = response.finesMoney;
            GameState.minHeight = response.minPreMoney;
            GameState.maxHeight = response.maxPreMoney;
            GameState.callTime = response.callTime;

            // A round time of zero or less keeps the roundTime already in GameState.
            if (response.roundTime > 0) {
                GameState.roundTime = response.roundTime;
            }
            this.maxRoom = response.maxRoom;
            // totalRoom counts every table in the response, including any beyond the maxRoom cap.
            this.totalRoom = response.tables.size();
            final Vector<TableListItem> tables = response.tables;
            this.roomType = response.defMinBet;
            // For example, maxRoom 20 with 35 tables gives 20 entries, and maxRoom 0 gives an
            // empty array.
            this.deskInfos = new DeskInfo[Math.min(this.maxRoom, this.totalRoom)];

            if (tables != null) {
                for (int i = 0; i < this.deskInfos.length; i++) {
                    final TableListItem table = tables.get(i);
                    this.deskInfos[i] = new DeskInfo();
                    final DeskInfo deskInfo = this.deskInfos[i];
                    // The DeskInfo is stored before this try, so a failure while copying one table
                    // leaves that entry with its defaults and the loop moves on to the next table.
                    try {
                        deskInfo.minBet = table.minBet;
                        deskInfo.isPlaying = table.isPlaying;
                        deskInfo.playSize = table.playsNumber;
                        deskInfo.roomId = table.roomId;
                        deskInfo.capacity = table.capacity;
                        deskInfo.roomPosition = table.position;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
