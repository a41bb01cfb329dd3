/*
 * Saves and restores per-voucher data as JSON in a file named specialvoucherdata in the data
 * folder, shaped as a "vouchers" array of objects that each hold a voucher name and its data.
 * Loading matches each name to a voucher already read from config and links the data and the
 * voucher to each other, so it must run after the config is loaded.
 */
package net.syneren.common.modules.modules.specialvoucher;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import net.syneren.common.modules.modules.specialvoucher.data.SpecialVoucher;
import net.syneren.common.modules.modules.specialvoucher.data.SpecialVoucherData;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

public class SpecialVoucherModuleData {
	
	public SpecialVoucherModuleData() {}
	
	public void save(SpecialVoucherModule module) {
		File dataFile = DataFolder.get().toPath().resolve("specialvoucherdata").toFile();
		
		try(OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
			
			JsonArray array = JsonBuilder.array().consume(b -> {
				for(SpecialVoucher specialVoucher : module.getSpecialVoucherList()) {
					JsonObject object1 = JsonBuilder.object()
							.add("voucher", specialVoucher.getName())
							.add("data", specialVoucher.getData())
							.build();
					b.add(object1);
				}
			}).build();
			
			JsonObject object = JsonBuilder.object()
					.add("vouchers", array)
					.build();
			
			GsonProvider.writeElement(writer, object);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void load(SpecialVoucherModule module) {
		File dataFile = DataFolder.get().toPath().resolve("specialvoucherdata").toFile();
		
		try(InputStreamReader reader = IOUils.createReader(dataFile)) {
			
			JsonElement element = GsonProvider.readElement(reader);
			
			// A root that is not an object throws here and is caught below, so nothing is loaded.
			Preconditions.checkState(element.isJsonObject());
			
			JsonObject object = element.getAsJsonObject();
			
			if(object.has("vouchers")) {
				JsonArray array = object.get("vouchers").getAsJsonArray();
				
				for(JsonElement jsonElement : array) {
					// Array entries that are not objects are skipped quietly.
					if(jsonElement instanceof JsonObject) {
						JsonObject jsonObject = jsonElement.getAsJsonObject();
						
						String voucherName = jsonObject.get("voucher").getAsString();
						SpecialVoucher voucher = module.getByName(voucherName);
						
						// Data for a voucher no longer in config is logged and dropped, so the
						// next save omits it.
						if(voucher == null) {
							module.error("Cannot find specialVoucher by name " + voucherName);
							continue;
						}
						
						SpecialVoucherData data = SpecialVoucherData.deserialize(jsonObject.get("data"));
						data.setVoucher(voucher);
						
						voucher.setData(data);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
